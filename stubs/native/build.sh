#!/bin/bash
# Builds the host stand-in of the app's native library (see hello-jni.c) into OUTDIR/libhello-jni.so.
#   build.sh OUTDIR      (needs gcc and a JDK's include/jni.h)
set -euo pipefail
OUT=${1:-target/native}
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/libhello-jni.so" "$(dirname "$0")/hello-jni.c"
echo "built $OUT/libhello-jni.so"
