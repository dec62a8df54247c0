#!/usr/bin/env python3
"""Android step of the Maven build (phase generate-sources); stdlib only.
usage: android-prep.py BASEDIR TARGET ANDROID_ALL_JAR [EXTRA_R_PACKAGES(colon-separated)]
 1. unpacks target/aars/{main,test}/*.aar (put there by maven-dependency-plugin copy-dependencies);
    classes.jar + libs/*.jar of main AARs go into target/classes, of test AARs into target/test-classes
 2. copies each main AAR's res/ through a filter so aapt v1 (API 29 framework) accepts it
 3. runs aapt: resources.ap_ (for Robolectric) + R.java for the app package and EXTRA_R_PACKAGES
 4. writes an R class per AAR package from the AAR's R.txt with the final ids, and javac's all R classes
    into target/classes (kotlinc then reads them as classes)"""
import os, re, shutil, subprocess, sys, zipfile
base, T, android_all, extra = sys.argv[1], sys.argv[2], sys.argv[3], (sys.argv[4] if len(sys.argv) > 4 else "")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 35                      # res/*-vNN dirs above this are dropped

def unpack_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith("/") or n == "META-INF/MANIFEST.MF" or n.endswith("module-info.class") \
                    or n.startswith("META-INF/versions/"):
                continue
            z.extract(n, dest)

# ---- res filter -------------------------------------------------------------------------
def filter_res(src, dst):
    def keep_dir(name):
        m = re.search(r"-v(\d+)(?:-|$)", name)
        return not (m and int(m.group(1)) > MAX_API)
    macros = {}
    for d in os.listdir(src):
        if d.startswith("values"):
            for f in os.listdir(os.path.join(src, d)):
                t = open(os.path.join(src, d, f), encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', t, re.S):
                    macros[m.group(1)] = m.group(2).strip()
    def fix(t, values):
        t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", t, flags=re.S)      # <macro> (aapt2 only)
        for _ in range(5):
            t = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)  # <id/> shorthand
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)  # no format on android: attrs
        t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
        t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%p?)</dimen>',                  # fraction in <dimen>
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        if not values:
            t = t.replace('"@id/', '"@+id/')                                       # forward id references
        return t
    shutil.rmtree(dst, ignore_errors=True)
    for d in os.listdir(src):
        if not keep_dir(d):
            continue
        os.makedirs(os.path.join(dst, d))
        for f in os.listdir(os.path.join(src, d)):
            s, o = os.path.join(src, d, f), os.path.join(dst, d, f)
            if f.endswith(".xml"):
                open(o, "w", encoding="utf-8").write(fix(open(s, encoding="utf-8").read(), d.startswith("values")))
            else:
                shutil.copyfile(s, o)

# ---- 1+2: unpack ---------------------------------------------------------------------------
libs = []                                            # (package, R.txt path)
res_args = []
for scope, dest in (("main", os.path.join(T, "classes")), ("test", os.path.join(T, "test-classes"))):
    os.makedirs(dest, exist_ok=True)
    adir = os.path.join(T, "aars", scope)
    for aar in sorted(os.listdir(adir)) if os.path.isdir(adir) else []:
        if not aar.endswith(".aar"):
            continue
        d = os.path.join(T, "aar", aar[:-4])
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(adir, aar)) as z:
            z.extractall(d)
        for j in [os.path.join(d, "classes.jar")] + [os.path.join(d, "libs", x) for x in
                                                     (os.listdir(os.path.join(d, "libs")) if os.path.isdir(os.path.join(d, "libs")) else [])]:
            if j.endswith(".jar") and os.path.isfile(j):
                unpack_classes(j, dest)
        res, rtxt = os.path.join(d, "res"), os.path.join(d, "R.txt")
        if scope == "main" and os.path.isdir(res) and os.listdir(res):
            filter_res(res, res + "-aapt")
            res_args += ["-S", res + "-aapt"]
        if scope == "main" and os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
            libs.append((pkg, rtxt))

# ---- 3: aapt ---------------------------------------------------------------------------
# aapt v1 only knows the API 29 framework (Debian's framework-res.apk). Public framework resources added in
# API 30-35 (android:attr/lStar, @android:color/system_accent1_*, ...) are declared in a small extra "android"
# package built with aapt -x, with their real ids from android-all's android.R; both go to aapt with -I.
fw29 = set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+/\w+):",
                      subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout))
types = ["attr", "color", "dimen", "integer", "bool", "string", "drawable", "id"]
jp = subprocess.run(["javap", "-constants", "-cp", android_all] + [f"android.R${t}" for t in types],
                    capture_output=True, text=True, check=True).stdout
defs, pubs, cur = [], [], None
for line in jp.splitlines():
    m = re.match(r"public final class android\.R\$(\w+)", line.strip())
    if m:
        cur = m.group(1); continue
    m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
    if not (m and cur) or f"{cur}/{m.group(1)}" in fw29:
        continue
    name, rid = m.group(1), int(m.group(2))
    defs.append({"attr": f'<attr name="{name}" format="{"float" if name == "lStar" else "reference|string|integer|boolean|color|float|dimension|fraction"}"/>',
                 "color": f'<color name="{name}">#00000000</color>', "dimen": f'<dimen name="{name}">0dp</dimen>',
                 "integer": f'<integer name="{name}">0</integer>', "bool": f'<bool name="{name}">false</bool>',
                 "string": f'<string name="{name}"></string>', "drawable": f'<drawable name="{name}">#00000000</drawable>',
                 "id": f'<item type="id" name="{name}"/>'}[cur])
    pubs.append(f'<public type="{cur}" name="{name}" id="0x{rid:08x}"/>')
fwx = os.path.join(T, "fwx")
os.makedirs(os.path.join(fwx, "res", "values"), exist_ok=True)
open(os.path.join(fwx, "AndroidManifest.xml"), "w").write('<manifest package="android"/>\n')
open(os.path.join(fwx, "res", "values", "values.xml"), "w").write("<resources>\n" + "\n".join(defs + pubs) + "\n</resources>\n")
subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(fwx, "AndroidManifest.xml"),
                "-S", os.path.join(fwx, "res"), "-F", os.path.join(T, "fwx.apk")], check=True)
# ---- manifest for resources.ap_ (Robolectric resolves activities from the manifest compiled into it):
# the main one plus activities that tests launch (ui-test-manifest's role under Gradle)
man = open(os.path.join(base, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
man = man.replace("</application>", '    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n  </application>')
os.makedirs(os.path.join(T, "test-manifest"), exist_ok=True)
open(os.path.join(T, "test-manifest", "AndroidManifest.xml"), "w", encoding="utf-8").write(man)

gen = os.path.join(T, "generated-r")
shutil.rmtree(gen, ignore_errors=True); os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(T, "test-manifest", "AndroidManifest.xml"), "-S", os.path.join(base, "src/main/res"), *res_args,
       "-I", FRAMEWORK, "-I", os.path.join(T, "fwx.apk"),
       "-J", gen, "--output-text-symbols", gen, "-F", os.path.join(T, "resources.ap_")]
if os.path.isdir(os.path.join(base, "src/main/assets")):
    cmd += ["-A", os.path.join(base, "src/main/assets")]
if extra:
    cmd += ["--extra-packages", extra]
p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
# noise from the two "android" packages (ids beyond API 29's entry counts): harmless
out = "\n".join(l for l in p.stdout.splitlines()
                if "ResourceType W" not in l and "Package not found for resource #01" not in l)
if out.strip():
    print(out)
if p.returncode:
    sys.exit("aapt failed")

# ---- 4: library R classes from R.txt ------------------------------------------------------
final = {}
for line in open(os.path.join(gen, "R.txt"), encoding="utf-8"):
    parts = line.split(" ", 3)
    if len(parts) == 4:
        final[(parts[1], parts[2])] = (parts[0], parts[3].strip())
bypkg = {}
for pkg, rtxt in libs:
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            bypkg.setdefault(pkg, set()).add((parts[1], parts[2]))
missing = 0
for pkg, syms in bypkg.items():
    if os.path.exists(os.path.join(gen, *pkg.split("."), "R.java")):
        continue                                      # aapt already wrote a full one
    types = {}
    for typ, name in sorted(syms):
        if (typ, name) not in final:
            missing += 1
            continue
        jt, val = final[(typ, name)]
        if jt == "int[]":
            types.setdefault(typ, []).append(f"    public static final int[] {name} = {{ {val.strip('{} ')} }};")
        else:
            types.setdefault(typ, []).append(f"    public static final int {name} = {val};")
    src = [f"package {pkg};", "", "public final class R {"]
    for typ, lines in types.items():
        src += [f"  public static final class {typ} {{", *lines, "  }"]
    src.append("}")
    pdir = os.path.join(gen, *pkg.split("."))
    os.makedirs(pdir, exist_ok=True)
    open(os.path.join(pdir, "R.java"), "w", encoding="utf-8").write("\n".join(src) + "\n")
if missing:
    print(f"android-prep: {missing} library R.txt symbols not in the final table (left out)")
srcs = [os.path.join(r, f) for r, _, fs in os.walk(gen) for f in fs if f == "R.java"]
app_pkg = re.search(r'package="([^"]+)"', man).group(1)
open(os.path.join(T, "r-sources.txt"), "w").write("\n".join(srcs) + "\n")
subprocess.run(["javac", "--release", "17", "-nowarn", "-encoding", "UTF-8", "-d", os.path.join(T, "classes"),
                "-cp", os.pathsep.join([os.path.join(T, "classes"), android_all]),
                "@" + os.path.join(T, "r-sources.txt")], check=True)
