#!/usr/bin/env python3
"""Finds the files of src/main/java that compile now, with stubs/ and R (Kotlin and Java), and writes all the
others as the excludes of pom.xml's build-sources execution (between <!--LEFT-OUT--> marks).
Run after `mvn compile` (for the class path files):  python3 tools/left-out.py
It starts from the files without an error in the full compile and drops, round by round, every file that
has an error when only the kept files are compiled."""
import os, re, shutil, subprocess, sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(base, "src/main/java")
work = os.path.join(base, "target/left-out")
allfiles = sorted(os.path.relpath(os.path.join(d, f), src)
                  for d, _, fs in os.walk(src) for f in fs if f.endswith((".java", ".kt")))

def errors(files):
    tree = os.path.join(work, "src")
    shutil.rmtree(work, ignore_errors=True)
    for f in files:
        os.makedirs(os.path.dirname(os.path.join(tree, f)), exist_ok=True)
        shutil.copy(os.path.join(src, f), os.path.join(tree, f))
    out = subprocess.run(["bash", os.path.join(base, "tools/full-compile.sh"), os.path.join(work, "out")],
                         env=dict(os.environ, SRC=tree), capture_output=True, text=True).stdout
    print(out.strip(), file=sys.stderr)
    if not os.path.exists(os.path.join(work, "out/error-files.txt")):
        sys.exit("the full compile did not run (see its message above)")
    bad = set()
    for line in open(os.path.join(work, "out/error-files.txt")):
        path = line.split(None, 1)[1].strip()
        path = os.path.normpath(os.path.join(base, path))
        if path.startswith(tree + os.sep):
            bad.add(os.path.relpath(path, tree))
        else:
            sys.exit("an error outside src/main/java (stubs/ or R): " + path)
    return bad

kept = set(allfiles)
while True:
    bad = errors(sorted(kept))
    if not bad:
        break
    kept -= bad
    print(f"round: {len(bad)} files dropped, {len(kept)} kept", file=sys.stderr)
left = [f for f in allfiles if f not in kept]
pom = os.path.join(base, "pom.xml")
text = open(pom).read()
lines = "".join(f"                    <exclude>{f}</exclude>\n" for f in left)
text = re.sub(r"(<!--LEFT-OUT-->\n)(.*?)([ \t]*</excludes>)", lambda m: m.group(1) + lines + m.group(3),
              text, flags=re.S)
open(pom, "w").write(text)
print(f"{len(kept)} of {len(allfiles)} files compile; {len(left)} left out in pom.xml")
