#!/bin/sh
# Compiles the whole tree (every source file, in the build or not) against the build's class path,
# with an R made afresh from src/main/res, and prints javac's errors. Needs one `mvn -q process-sources`
# first (for target/aars and target/classes). Usage: build/errors.sh [private outdir]
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.excludeTypes=aar >/dev/null
out=${1:-target/all}; rm -rf "$out"; mkdir -p "$out/r" "$out/classes"
sh build/aapt.sh "$PWD" target/aars/u "$out/r" "$out/resources.ap_" /usr/share/android-framework-res/framework-res.apk >/dev/null || exit 1
find src/main/java stubs/lib "$out/r" -name '*.java' > "$out/sources.txt"
javac -nowarn -encoding UTF-8 -source 1.8 -target 1.8 -Xmaxerrs 100000 -proc:none -d "$out/classes" \
  -cp "target/classes:$(cat target/cp.txt)" @"$out/sources.txt" 2>&1
