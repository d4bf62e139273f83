#!/usr/bin/env python3
"""Recomputes the "doesn't compile yet" part of the left-out lists (build/left-out/<part>.txt).

Keeps each list's fixed sections (split pieces, duplicate copies) as they are, starts from every
other file of the part folders, compiles them all with javac on the build's classpath, leaves out
each file that javac names in an error, and repeats until the rest compiles.
Run from the project's root: python3 build/settle.py   (needs `mvn` for the classpath)
With --errors FILE it compiles every such file once, writes javac's errors to FILE and changes no list:
each file's own errors, as it stands beside all the others."""
import os, re, subprocess, sys

PARTS = ["001_com", "002_com", "003_unnamed", "004_com"]
EXTRA = ["stubs/src/main/java"]
PENDING = "# doesn't compile yet"


def src(part):
    return f"{part}/src/main/java"


def read_list(part):
    fixed, header = [], None
    path = f"build/left-out/{part}.txt"
    if os.path.exists(path):
        for line in open(path):
            line = line.rstrip("\n")
            if line.startswith("#"):
                header = line
            if header != PENDING and line:
                fixed.append(line)
    return fixed


def classpath():
    if not os.path.exists("target/cp.txt") or os.path.getmtime("target/cp.txt") < os.path.getmtime("pom.xml"):
        subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt",
                        "-Dmdep.includeScope=compile"],
                       check=True)
    return open("target/cp.txt").read().strip()


def main():
    cp = classpath()
    fixed = {p: read_list(p) for p in PARTS}
    files = {}
    for p in PARTS:
        skip = {l for l in fixed[p] if not l.startswith("#")}
        for d, _, names in os.walk(src(p)):
            for n in names:
                rel = os.path.relpath(os.path.join(d, n), src(p))
                if n.endswith(".java") and rel not in skip:
                    files[os.path.join(src(p), rel)] = p
    extra = [os.path.join(d, n) for e in EXTRA for d, _, ns in os.walk(e) for n in ns if n.endswith(".java")]
    out = "target/settle-classes"
    if len(sys.argv) > 2 and sys.argv[1] == "--errors":
        out, listing = f"target/errors-{os.getpid()}", f"target/errors-{os.getpid()}.txt"
        with open(listing, "w") as f:
            f.write("\n".join(sorted(files) + extra) + "\n")
        r = subprocess.run(["javac", "-J-Xmx3g", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-Xmaxerrs", "1000000",
                            "-XDshould-stop.ifError=FLOW", "-implicit:none", "-d", out, "-cp", cp, "@" + listing],
                           capture_output=True, text=True)
        open(sys.argv[2], "w").write(r.stderr)
        subprocess.run(["rm", "-rf", out, listing])
        return
    pending = set()
    while True:
        todo = sorted(set(files) - pending)
        with open("target/settle-sources.txt", "w") as f:
            f.write("\n".join(todo + extra) + "\n")
        r = subprocess.run(["javac", "-J-Xmx8g", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-Xmaxerrs", "1000000",
                            "-XDshould-stop.ifError=FLOW", "-d", out, "-cp", cp, "@target/settle-sources.txt"],
                           capture_output=True, text=True)
        bad = {os.path.relpath(m) for m in re.findall(r"^(\S+\.java):\d+: error:", r.stderr, re.M)}
        wrong = bad - set(files)
        if wrong:
            sys.exit("errors outside the part folders:\n" + "\n".join(sorted(wrong)))
        print(f"{len(todo)} files, {len(bad)} with errors", flush=True)
        if not bad:
            if r.returncode:
                sys.exit(r.stderr)
            break
        pending |= bad
    for p in PARTS:
        rest = sorted(os.path.relpath(f, src(p)) for f in pending if files[f] == p)
        with open(f"build/left-out/{p}.txt", "w") as f:
            f.write("\n".join(fixed[p] + ([PENDING] + rest if rest else [])) + "\n")


if __name__ == "__main__":
    main()
