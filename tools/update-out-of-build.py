#!/usr/bin/env python3
"""Rewrites out-of-build.txt: compiles src/main/java (less the decompiled R tables) with Maven in a
scratch build directory, puts every file with a compiler error on the list, and repeats until the
build passes. Each listed file gets its first compiler error as a comment line above it.
Run from the project root: python3 tools/update-out-of-build.py [BUILD_DIR]"""
import collections, os, re, subprocess, sys

ROOT = os.getcwd()
SRC = os.path.join(ROOT, 'src/main/java')
BD = sys.argv[1] if len(sys.argv) > 1 else '/tmp/out-of-build-target'
EXF = BD + '-excl.txt'
R_TABLE = re.compile(r'(^|/)R(\$\w+)?\.java$')
excl, reasons = set(), {}
for dp, _, names in os.walk(SRC):
    for name in names:
        rel = os.path.relpath(os.path.join(dp, name), SRC)
        if R_TABLE.search(rel):
            excl.add(rel)
r_tables = set(excl)
pattern = re.compile(r'(?:file://)?' + re.escape(BD) + r'/build-src/([^\s:\[]+\.(?:kt|java))')
while True:
    with open(EXF, 'w') as f:
        f.write('\n'.join(sorted(excl)) + '\n')
    run = subprocess.run(['mvn', '-o', '-B', 'compile', '-Dbuild.dir=' + BD, '-Dout.of.build=' + EXF],
                         cwd=ROOT, capture_output=True, text=True)
    failed = set()
    for line in (run.stdout + run.stderr).splitlines():
        if 'ERROR' not in line:
            continue
        for m in pattern.finditer(line):
            failed.add(m.group(1))
            message = re.sub(r'^:?\[?\d+[,:]\d+\]?:?\s*', '', line[m.end():].strip())
            reasons.setdefault(m.group(1), message[:150])
    print('excluded', len(excl), 'failing now', len(failed - excl), flush=True)
    if run.returncode == 0:
        break
    if not failed - excl:
        sys.exit('the build fails outside src/main/java:\n' + (run.stdout + run.stderr)[-3000:])
    excl |= failed
out = ['# Source files under src/main/java that are not compiled yet: one path a line, relative to',
       '# src/main/java (Ant exclude patterns; lines starting with # match nothing). The build copies',
       '# src/main/java less these files and compiles the rest; remove a line to bring a file in.',
       '# tools/update-out-of-build.py rewrites this file.',
       '#',
       '# The decompiled R tables: out for good, the R classes that aapt2 generates carry the same ids.']
out += sorted(r_tables)
groups = collections.defaultdict(list)
for path in sorted(excl - r_tables):
    groups[path.rsplit('/', 1)[0]].append(path)
if groups:
    out += ['#', '# Files that do not compile yet, each under its first compiler error.']
for group in sorted(groups):
    out += ['#', '# ' + group + '/']
    for path in groups[group]:
        out += ['#   ' + reasons.get(path, ''), path]
with open(os.path.join(ROOT, 'out-of-build.txt'), 'w') as f:
    f.write('\n'.join(out) + '\n')
