#!/usr/bin/env python3
"""Recomputes the compiler's <excludes> list in pom.xml: the first-commit files that don't compile yet.

Run after `mvn -B generate-sources` (it needs the R and AAR classes in target/classes):
    python3 src/build/excludes.py
It compiles every source file that git knows with javac, drops the files that have errors, and repeats until the rest compiles,
then writes the dropped files between the <!--EXCLUDES--> markers of pom.xml.
"""
import os
import re
import subprocess
import sys

ROOTS = ['src/main/java', 'stubs/java']
GIVEN_R = 'src/main/java/com/brivovo/mammoth/R.java'


def main():
    os.chdir(os.path.dirname(os.path.abspath(__file__)) + '/../..')
    cp = subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                         '-Dmdep.outputFile=target/compile-classpath.txt'], check=True)
    jars = [j for j in open('target/compile-classpath.txt').read().strip().split(os.pathsep) if not j.endswith('.aar')]
    classpath = os.pathsep.join(['target/classes'] + jars)
    # sources that git knows (tracked or staged)
    known = set(subprocess.run(['git', 'ls-files', '--cached'], check=True, capture_output=True,
                               text=True).stdout.split('\n'))
    files = sorted(os.path.join(r, f) for d in ROOTS for r, _, fs in os.walk(d) for f in fs
                   if f.endswith('.java') and os.path.join(r, f) != GIVEN_R
                   and os.path.join(r, f) in known)
    os.makedirs('target/no-implicit-sources', exist_ok=True)
    excluded = set()
    while True:
        todo = [f for f in files if f not in excluded]
        with open('target/excludes-files.txt', 'w') as out:
            out.write('\n'.join(todo))
        r = subprocess.run(['javac', '-proc:none', '--release', '8', '-nowarn', '-Xmaxerrs', '100000',
                            '-encoding', 'UTF-8', '-d', 'target/excludes-check', '-cp', classpath,
                            '-sourcepath', 'target/no-implicit-sources', '@target/excludes-files.txt'],
                           capture_output=True, text=True)
        bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
        print('%d files, %d with errors' % (len(todo), len(bad)))
        if r.returncode == 0:
            break
        if not bad:
            sys.exit(r.stderr)
        excluded |= bad
    outside = sorted(f for f in excluded if not f.startswith('src/main/java/'))
    if outside:
        print('these files outside the first commit\'s tree do not compile:\n  ' + '\n  '.join(outside))
    lines = ''.join('                <exclude>%s</exclude>\n' % f[len('src/main/java/'):]
                    for f in sorted(excluded) if f.startswith('src/main/java/'))
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!--EXCLUDES-->\n).*?(\s*</excludes>)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2),
                 pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print('%d files excluded' % len(excluded))


if __name__ == '__main__':
    main()
