/*
 * Resolves the picked file Uri to a local path, stores it in fragment.imagePath, dismisses the
 * dialog and posts a new Comment carrying that path through DetailsFragment.postComment.
 * getRealPathFromURI does the resolving: below API 28 it first asks the public downloads provider
 * for the document's "_data" path, and otherwise it copies the content into the cache directory
 * under the name from getFileName. onClick passes every Throwable through rethrow, so the
 * IOException from resolving leaves onClick unwrapped.
 */
package app.reports;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.model.Comment;

@SuppressWarnings("All")

public final class AttachFileClickListener implements View.OnClickListener {

    /**
     * The fragment supplies the context, threadId and logTag, and it receives the resolved path in
     * imagePath before the comment is built.
     */
    public final DetailsFragment fragment;
    public final Uri fileUri;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        // onClick cannot declare IOException, so the catch below lets checked failures from
        // getRealPathFromURI escape as they are.
        try {
            Context context = this.fragment.getContext();
            if (context == null) {
                // Without a context nothing happens: the dialog stays open and no comment is
                // posted.
                return;
            }
            // This can be null, for a null fileUri or a null descriptor, and the comment is then
            // still built and posted with a null path.
            this.fragment.imagePath = getRealPathFromURI(context, this.fileUri);
            Log.d(fragment.logTag, "filePath is : " + fragment.imagePath);

            // The dialog is dismissed only after resolving returns, so a throw while resolving
            // leaves it showing and posts nothing.
            dialog.dismiss();

            Comment comment = new Comment(
                    fragment.threadId,
                    null,
                    fragment.imagePath,
                    "3"
            );
            DetailsFragment.postComment(fragment, comment);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * A null uri gives null. Below API 28 the document id is looked up in the public downloads
     * provider's "_data" column. From API 28, or when that lookup fails, the content is copied
     * into the cache directory and the copy's path is returned.
     */
    private static String getRealPathFromURI(Context context, Uri uri) throws IOException {
        Log.d("#mainCommon", "getRealPathFromURI() is called with Uri : " + uri);
        if (uri == null) {
            return null;
        }
        // The empty start value, and a null from getString, both fail the length check below and
        // lead to the copy path.
        String path = "";
        if (Build.VERSION.SDK_INT < 28) {
            Cursor cursor = null;
            try {
                // The document id must be numeric. Long.valueOf throws for anything else, and the
                // lookup fails then like any other.
                String id = DocumentsContract.getDocumentId(uri);
                Log.d("#mainCommon", "id is : " + id);
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                Log.d("#mainCommon", "contentUri is : " + contentUri);
                String[] proj = {"_data"};
                Log.d("#mainCommon", "proj is : " + proj);
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                Log.d("#mainCommon", "cursor is : " + cursor);
                // a missing cursor fails here and is logged below
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                Log.d("#mainCommon", "column_index is : " + columnIndex);
                // The result of moveToFirst is not checked; on an empty cursor getString throws,
                // and that is caught and logged like any other failure.
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            } catch (Exception e) {
                Log.d("#mainCommon", "getRealPathFromURI Exception : " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A failed lookup falls through to the copy below.
            if (path != null && path.length() != 0) {
                return path;
            }
        }

        // The descriptor opens read-only with no cancellation signal; a FileNotFoundException from
        // here propagates up through onClick.
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r", null);
        if (parcelFileDescriptor == null) {
            return null;
        }
        Log.d("#mainCommon", "parcelFileDescriptor is : " + parcelFileDescriptor);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            inputStream = new FileInputStream(fileDescriptor);
            Log.d("#mainCommon", "inputStream is : " + inputStream);
            File cacheDir = context.getCacheDir();
            String fileName = getFileName(context.getContentResolver(), uri);
            // keep only the last path segment so the copy stays inside the cache directory
            File file = new File(cacheDir, new File(fileName).getName());
            Log.d("#mainCommon", "file is : " + file);
            // FileOutputStream truncates, so an earlier copy with the same name in the cache
            // directory is overwritten.
            outputStream = new FileOutputStream(file);
            Log.d("#mainCommon", "outputStream is : " + outputStream);
            // The copy runs in 8192-byte chunks until read returns -1, writing only the count
            // read; 20000 bytes go out as 8192, 8192 and 3616.
            byte[] buffer = new byte[8192];
            while (true) {
                int read = inputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            Log.d("#mainCommon", "file path is : " + file.getPath());
            return file.getPath();
        } finally {
            // The streams and the descriptor are closed whether the copy succeeds or fails.
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            parcelFileDescriptor.close();
        }
    }

    /**
     * Queries every column of the Uri and reads "_display_name" from the first row. It returns ""
     * when the query gives no cursor.
     */
    private static String getFileName(ContentResolver contentResolver, Uri fileUri) {
        String name = "";
        Log.d("#mainCommon", "getFileName() is called for uri : " + fileUri);
        Cursor returnCursor = contentResolver.query(fileUri, null, null, null, null);
        Log.d("#mainCommon", "returnCursor is  : " + returnCursor);
        if (returnCursor != null) {
            int nameIndex = returnCursor.getColumnIndex("_display_name");
            Log.d("#mainCommon", "nameIndex is  : " + nameIndex);
            returnCursor.moveToFirst();
            name = returnCursor.getString(nameIndex);
            Log.d("#mainCommon", "name is  : " + name);
            returnCursor.close();
        }
        return name;
    }

    public AttachFileClickListener(DetailsFragment fragment, Uri fileUri, AlertDialog dialog) {
        this.fragment = fragment;
        this.fileUri = fileUri;
        this.dialog = dialog;
    }

    // rethrows checked exceptions unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown without a
        // ClassCastException. The declared return type lets callers write "throw rethrow(t)" so
        // the compiler sees that path end.
        throw (T) thrown;
    }

}
