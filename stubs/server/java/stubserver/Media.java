// Stand-in for the app's backend, which can't be had here: the files it makes itself, i.e.
// placeholder PNG images (emojis, the ad banner) and the report PDF, both written by hand.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private Media() {
    }

    /** A w x h RGBA PNG of one colour ("#RRGGBB"); round = a filled circle on a transparent ground. */
    static byte[] png(int w, int h, String color, boolean round) {
        int rgb = Integer.parseInt(color.substring(1), 16);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0, r2 = Math.pow(Math.min(w, h) / 2.0, 2);
                for (int y = 0; y < h; y++) {
                    z.write(0); // filter type: none
                    for (int x = 0; x < w; x++) {
                        boolean in = !round || (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r2;
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                        z.write(in ? 255 : 0);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 6, 0, 0, 0}); // 8 bits, RGBA, deflate, no filter, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A PDF of plain text lines in Helvetica, A4 pages of 50 lines, long lines wrapped. */
    static byte[] pdf(List<String> text) {
        List<String> lines = new ArrayList<>();
        for (String t : text) {
            String s = t.replaceAll("[^\\x20-\\x7e]", "?");
            do {
                lines.add(s.substring(0, Math.min(90, s.length())));
                s = s.substring(Math.min(90, s.length()));
            } while (!s.isEmpty());
        }
        int pages = Math.max(1, (lines.size() + 49) / 50);
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) kids.append(4 + 2 * p).append(" 0 R ");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder c = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
            for (String l : lines.subList(p * 50, Math.min(lines.size(), p * 50 + 50))) {
                c.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            c.append("ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>");
            objs.add("<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, "
                + "initial-scale=1\"><title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}"
                + "td{border-bottom:1px solid #ddd;padding:6px;vertical-align:top}table{border-collapse:collapse;width:100%}"
                + "</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }
}
