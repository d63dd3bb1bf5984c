"""Copies the Java sources that are in the build to the folder javac compiles.
usage: copy_sources.py ROOT DEST [main|test]
main: src/main/java and stubs/java, less every file a pattern in build/exclude/*.txt names;
test: src/test/java and stubs/backend, less every file a pattern in build/exclude/test/*.txt names
(fnmatch patterns, relative to those folders)."""
import fnmatch, os, shutil, sys

root, dest = sys.argv[1], sys.argv[2]
kind = sys.argv[3] if len(sys.argv) > 3 else 'main'
folders = ('src/main/java', 'stubs/java') if kind == 'main' else ('src/test/java', 'stubs/backend')
edir = os.path.join(root, 'build', 'exclude', *(['test'] if kind == 'test' else []))
patterns = []
for name in sorted(os.listdir(edir)) if os.path.isdir(edir) else []:
    if name.endswith('.txt'):
        with open(os.path.join(edir, name), encoding='utf-8') as f:
            patterns += [l.strip() for l in f if l.strip() and not l.startswith('#')]
shutil.rmtree(dest, ignore_errors=True)
os.makedirs(dest)
for src in folders:
    base = os.path.join(root, src)
    for d, _, files in os.walk(base):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), base).replace(os.sep, '/')
            if f.endswith('.java') and not any(fnmatch.fnmatch(rel, p) for p in patterns):
                os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
                shutil.copy(os.path.join(base, rel), os.path.join(dest, rel))
