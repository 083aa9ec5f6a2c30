#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources, after the AARs are copied into target/aar and target/aar-test):
1. copies src/main/java, less the files named in build/left-out.txt, to target/app-src;
2. puts each AAR's classes.jar on the class path;
3. copies each AAR's res/ with the fixes Debian's aapt (aapt1, API 29) needs, and runs aapt on the app's res
   with them: R.java for com.fentatro and every library package, and the resource APK Robolectric reads;
4. writes com/android/tools/test_config.properties, which points Robolectric at that APK and the manifest."""
import glob, os, re, shutil, subprocess, sys, zipfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
framework, target, left_out_list = sys.argv[1:4]

# 1. the sources that compile
left_out = [l.strip() for l in open(left_out_list) if l.strip() and not l.startswith("#")]
app_src = os.path.join(target, "app-src")
shutil.rmtree(app_src, ignore_errors=True)
src = os.path.join(top, "src", "main", "java")
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src)
        if rel in left_out or any(rel.startswith(p.rstrip("*")) for p in left_out if p.endswith("/*")):
            continue
        os.makedirs(os.path.join(app_src, os.path.dirname(rel)), exist_ok=True)
        shutil.copy2(os.path.join(d, f), os.path.join(app_src, rel))

# 2. classes: each AAR's classes.jar (and libs/) unpacked into target/classes, the test AARs' into target/test-classes
def unpack_classes(aar_root, dest):
    for file in sorted(glob.glob(os.path.join(aar_root, "*.aar"))):
        aar = file[:-4]
        shutil.rmtree(aar, ignore_errors=True)
        with zipfile.ZipFile(file) as z:
            z.extractall(aar)
        for jar in [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(dest, [n for n in z.namelist() if not n.startswith("META-INF/")])
unpack_classes(os.path.join(target, "aar"), os.path.join(target, "classes"))
unpack_classes(os.path.join(target, "aar-test"), os.path.join(target, "test-classes"))

# 3. resources
TOO_NEW = re.compile(r"-v(\d+)")
def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    def styleable(m):
        body, seen, out = m.group(2), set(), []
        for attr in re.findall(r"<attr\b[^>]*/>|<attr\b[^>]*>.*?</attr>", body, re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name in seen or name == "android:lStar":
                continue
            seen.add(name)
            if name.startswith("android:"):
                attr = re.sub(r'\s+format="[^"]*"', "", attr)
            out.append(attr)
        return m.group(1) + "\n".join(out) + m.group(3)
    return re.sub(r"(<declare-styleable\b[^>]*[^/]>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)

lib_res, packages = [], []
shutil.rmtree(os.path.join(target, "aar-res"), ignore_errors=True)
for aar in sorted(glob.glob(os.path.join(target, "aar", "*.aar"))):
    aar = aar[:-4]
    manifest = os.path.join(aar, "AndroidManifest.xml")
    if os.path.exists(manifest):
        packages.append(re.search(r'package="([^"]+)"', open(manifest).read()).group(1))
    res = os.path.join(aar, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    out = os.path.join(target, "aar-res", os.path.basename(aar))
    for folder in os.listdir(res):
        m = TOO_NEW.search(folder)
        if m and int(m.group(1)) >= 30:
            continue
        for f in os.listdir(os.path.join(res, folder)):
            data = open(os.path.join(res, folder, f), "rb").read()
            if f.endswith(".xml"):
                text = data.decode("utf-8")
                if folder.startswith("values"):
                    text = fix_values(text)
                elif folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
                data = text.encode("utf-8")
            os.makedirs(os.path.join(out, folder), exist_ok=True)
            open(os.path.join(out, folder, f), "wb").write(data)
    lib_res.append(out)

gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(top, "src", "main", "AndroidManifest.xml"),
       "-S", os.path.join(top, "src", "main", "res")]
for r in lib_res:
    cmd += ["-S", r]
cmd += ["-I", framework, "-J", gen, "-F", apk, "--extra-packages", ":".join(p for p in packages if p != "com.fentatro")]
subprocess.run(cmd, check=True)

# androidx.core reads R.styleable.ColorStateListItem_android_lStar, which aapt1 can't declare: give it lStar's index.
for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
    text = open(r).read()
    m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
    if m and "ColorStateListItem_android_lStar" not in text:
        text = text.replace(m.group(0), m.group(0) + "\n        public static %sint ColorStateListItem_android_lStar = %s;" % (m.group(1) or "", m.group(2)))
        open(r, "w").write(text)

# 4. Robolectric's view of the app
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.fentatro\n"
            % (apk, os.path.join(top, "src", "main", "AndroidManifest.xml")))
