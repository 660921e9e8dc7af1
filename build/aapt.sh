#!/bin/bash
# Android resources for a Maven build hosted by Robolectric, with Debian's aapt (v1, Android 10).
# Called by exec-maven-plugin in generate-sources:
#   aapt.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES [FRAMEWORK_API]
# FRAMEWORK_RES: /usr/share/android-framework-res/framework-res.apk (API 29, the default), or any zip
# with a resources.arsc aapt v1 can read, e.g. Robolectric's android-all 14 jar (API 34); not 15's.
# In:  target/aars.txt (':'-separated AAR paths, written by maven-dependency-plugin build-classpath)
# Out: target/classes/**            classes of every AAR (classes.jar, libs/*.jar)
#      target/generated-sources/aapt R.java for the app and for every library package
#      target/aapt/resources.ap_     the resource apk Robolectric loads (binary resources mode)
#      target/aapt/R.txt             all symbols
#      target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$1 T=$2 PKG=$3 FW=$4 FWAPI=${5:-29}
AAR=$T/aar GEN=$T/generated-sources/aapt OUT=$T/aapt
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

# 1. unpack the AARs; their classes go to target/classes, which javac, kotlinc and surefire all see
mkdir -p "$AAR" "$T/classes" "$OUT"
LIBRES=() AARDIRS=()
for f in $(tr ':' ' ' < "$T/aars.txt"); do
  n=$(basename "$f" .aar); d=$AAR/$n
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; touch "$d/.unpacked"
  fi
  if [ ! -f "$T/classes/.aar-$n" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
    done
    touch "$T/classes/.aar-$n"
  fi
  AARDIRS+=("$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then LIBRES+=("$d/res"); fi
done

rm -f "$T/classes/META-INF/MANIFEST.MF"

# nothing to do when no input changed since the last run (keeps R.java untouched, so javac and kotlinc skip)
STAMP=$OUT/inputs.md5
CUR=$( { cat "$T/aars.txt"; echo "$PKG $FW $FWAPI"
         find "$BASE/src/main/res" "$BASE/src/main/assets" "$BASE/src/main/AndroidManifest.xml" "$BASE/build" \
              -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true; } | md5sum)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$CUR" ] && [ -f "$OUT/resources.ap_" ] &&
   [ -f "$T/test-classes/com/android/tools/test_config.properties" ]; then
  echo "aapt: resources up to date"; UPTODATE=1
fi
if [ -z "${UPTODATE:-}" ]; then

# merged assets: the app's, then the AARs'
ASSETS=$T/merged-assets
rm -rf "$ASSETS" "$T/aar-res"; mkdir -p "$ASSETS"
for d in "${AARDIRS[@]}"; do [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"; done
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"

# 2. library res/ rewritten for aapt v1 and API 29 (see ResPrep.java): target/aar-res/NAME/res
rm -f "$OUT/framework-names.txt"
aapt dump resources "$FW" | grep -oE 'android:[a-z-]+/[A-Za-z0-9_.]+:' | sort -u > "$OUT/framework-names.txt"
[ -s "$OUT/framework-names.txt" ] || { echo "aapt reads no resources in $FW" >&2; exit 1; }
java "$BASE/build/ResPrep.java" "$OUT/framework-names.txt" "$FWAPI" "$T/aar-res" "${LIBRES[@]}"

# 3. aapt: app resources first (they win), library resources as overlays
SARGS=(-S "$BASE/src/main/res")
for r in "${LIBRES[@]}"; do SARGS+=(-S "$T/aar-res/$(basename "$(dirname "$r")")/res"); done
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${SARGS[@]}" -A "$ASSETS" -I "$FW" \
  -J "$GEN" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"

# 4. R of each library package: its own symbols (its R.txt), the app's ids
java "$BASE/build/RGen.java" "$OUT/R.txt" "$GEN" "$PKG" "${AARDIRS[@]}"

# 5. what Robolectric's binary resources mode reads
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "$CUR" > "$STAMP"
fi

# 6. the app's symbols under every other R package the sources name
APPR=$GEN/${PKG//.//}/R.java
for p in $(grep -rhoE '(^import |[^A-Za-z0-9_.])[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)*\.R(\.(id|layout|string|drawable|color|style|anim|dimen|array|plurals|integer|bool|raw|menu|font|attr|xml)\b|;|$)' \
           "$T/src-main" "$T/src-stubs" 2>/dev/null | sed -E 's/^import //; s/^[^a-z]//; s/\.R(\..*|;)?$//' | sort -u); do
  case "$p" in android|"$PKG") continue ;; esac
  f=$GEN/${p//.//}/R.java
  if [ ! -f "$f" ] || grep -q '^/\* app symbols' "$f"; then
    mkdir -p "$(dirname "$f")"
    { echo "/* app symbols under $p (build/aapt.sh) */"; sed "s/^package $PKG;/package $p;/" "$APPR"; } > "$f"
  fi
done
