#!/usr/bin/env python3
"""Recomputes the "doesn't compile yet" part of the left-out lists (build/left-out/<part>.txt).

Keeps each list's fixed sections (split pieces, duplicate copies) as they are, starts from every
other file of the part folders, compiles them all with javac on the build's classpath, leaves out
each file that javac names in an error, and repeats until the rest compiles.
Run from the project's root: python3 build/settle.py   (needs `mvn` for the classpath)
With --errors FILE it compiles every such file once, writes javac's errors to FILE and changes no list:
each file's own errors, as it stands beside all the others. A file on which javac itself crashes is
left out of that run and named at the end of FILE."""
import os, re, subprocess, sys, tempfile

PARTS = ["001_com", "002_com", "003_unnamed", "004_com", "stubs"]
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
                        "-Dmdep.includeScope=compile"], check=True)
    return open("target/cp.txt").read().strip()


def javac(files, cp, policy):
    """Compiles files; returns (javac's messages, files javac crashed on and that were left out)."""
    crashed = []
    with tempfile.TemporaryDirectory() as tmp:
        while True:
            todo = [os.path.abspath(f) for f in files if f not in crashed]
            with open(f"{tmp}/sources.txt", "w") as f:
                f.write("\n".join(todo) + "\n")
            r = subprocess.run(["javac", "-J-Xmx4g", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-Xmaxerrs",
                                "1000000", f"-XDshould-stop.ifError={policy}", "-XDverboseCompilePolicy",
                                "-implicit:none", "-d", f"{tmp}/classes", "-cp", cp, f"@{tmp}/sources.txt"],
                               capture_output=True, text=True, cwd=tmp)
            out = r.stdout + r.stderr
            msgs = "\n".join(l for l in out.split("\n") if not l.startswith("["))
            if "printing javac parameters" not in out and "An exception has occurred" not in out:
                return msgs.replace(os.getcwd() + "/", ""), crashed, r.returncode
            marks = list(re.finditer(r"^\[(?:attribute|flow|desugar|generate code) ([\w.$]+)\]", out, re.M))
            last = marks[-1].group(1).split("$")[0]
            named = re.findall(r"^(\S+\.java):\d+: error:", out[marks[-1].end():], re.M)
            hit = [os.path.relpath(named[0])] if named else \
                  [f for f in files if f.endswith("/" + last.replace(".", "/") + ".java")] or \
                  [f for f in files if f not in crashed and os.path.basename(f) == last.rsplit(".", 1)[-1] + ".java"]
            crashed.append(hit[0])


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
    if len(sys.argv) > 2 and sys.argv[1] == "--errors":
        msgs, crashed, _ = javac(sorted(files), cp, "FLOW")
        with open(sys.argv[2], "w") as f:
            f.write(msgs + "".join(f"\njavac crashed on (left out of this run): {c}" for c in crashed) + "\n")
        return
    pending = set()
    while True:
        todo = sorted(set(files) - pending)
        msgs, crashed, code = javac(todo, cp, "FLOW")
        bad = {os.path.relpath(m) for m in re.findall(r"^(\S+\.java):\d+: error:", msgs, re.M)} | set(crashed)
        wrong = bad - set(files)
        if wrong:
            sys.exit("errors outside the part folders:\n" + "\n".join(sorted(wrong)))
        print(f"{len(todo)} files, {len(bad)} with errors", flush=True)
        if not bad:
            if code and "error: file not found" in msgs:
                return main()  # a file moved while this ran: list the files again
            if code:
                sys.exit(msgs)
            break
        pending |= bad
    for p in PARTS:
        rest = sorted(os.path.relpath(f, src(p)) for f in pending if files[f] == p)
        keep = [l for l in read_list(p) if l.startswith("#") or os.path.exists(os.path.join(src(p), l))]
        with open(f"build/left-out/{p}.txt", "w") as f:
            f.write("\n".join(keep + ([PENDING] + rest if rest else [])) + "\n")


if __name__ == "__main__":
    main()
