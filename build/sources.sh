#!/bin/bash
# generate-sources step: the compile set = src/main/java and stubs/src less the exclusion list.
#   sources.sh BASEDIR TARGETDIR EXCLUDED_LIST
# The list holds one path a line (a file or a folder), relative to src/main/java, or starting with stubs/;
# '#' starts a comment. Out: TARGETDIR/src-main, TARGETDIR/src-stubs (hard links, made anew each build).
set -euo pipefail
BASE=$1 T=$2 LIST=$3
mkdir -p "$T"
rm -rf "$T/src-main" "$T/src-stubs"
cp -al "$BASE/src/main/java" "$T/src-main"
if [ -d "$BASE/stubs/src" ]; then cp -al "$BASE/stubs/src" "$T/src-stubs"; else mkdir -p "$T/src-stubs"; fi
n=0
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -z "$line" ] && continue
  case "$line" in
    stubs/src/*) rm -rf "$T/src-stubs/${line#stubs/src/}" ;;
    *) rm -rf "$T/src-main/$line" ;;
  esac
  n=$((n+1))
done < "$LIST"
echo "sources: $(find "$T/src-main" "$T/src-stubs" -name '*.java' -o -name '*.kt' | wc -l) files compiled, $n exclusion entries"
