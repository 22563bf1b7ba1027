#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# (copy-dependencies) has copied every AAR file to target/aar-files/main and .../test.
#   0. unzips each AAR to target/aar/main/<group.artifact-version>/ (and target/aar/test/...)
#   1. AAR classes (classes.jar + libs/*.jar) -> target/classes (main) / target/test-classes (test)
#      (Maven puts no AAR on a class path; the output folders are on every class path.)
#   2. aapt (v1, Debian) compiles src/main/res + every AAR's res/ into target/resources.ap_
#      and writes R.java for the app package and for every AAR package that has resources.
#   3. writes com/android/tools/test_config.properties so that Robolectric (binary resource
#      mode) loads that resource APK and the app's manifest.
#   4. builds the native library sew (src/main/cpp) into target/native for java.library.path.
# usage: android-res.sh <basedir> <builddir> <app-package>
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/aapt

command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res.sh: $FW not found (apt-get install android-framework-res)" >&2; exit 1; }

# --- 0. unpack the AARs ------------------------------------------------------------
for d in "$OUT"/aar/main/* "$OUT"/aar/test/*; do   # drop AARs no longer depended on
  [ -d "$d" ] && [ ! -f "$OUT/aar-files/main/$(basename "$d").aar" ] && [ ! -f "$OUT/aar-files/test/$(basename "$d").aar" ] && rm -rf "$d"
done
for scope in main test; do
  for aar in "$OUT/aar-files/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    # aar-files/test holds every AAR of the test class path: keep only those not in main
    [ $scope = test ] && [ -f "$OUT/aar-files/main/$(basename "$aar")" ] && continue
    d="$OUT/aar/$scope/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      # aapt v1 rejects what aapt2 accepts: a framework attribute given a format inside
      # <declare-styleable> (e.g. <attr format="float" name="android:alpha"/> in
      # constraintlayout 2.x): drop the format, the framework defines it.
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec \
          sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
      fi
    fi
  done
done

# --- 1. classes -------------------------------------------------------------------
extract_classes() { # <aar-root> <dest>
  local root=$1 dest=$2 jar
  mkdir -p "$dest"
  [ -d "$root" ] || return 0
  while IFS= read -r jar; do
    (cd "$dest" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ])
  done < <(find "$root" \( -path '*/libs/*.jar' -o -name classes.jar \) | sort)
}
extract_classes "$OUT/aar/main" "$OUT/classes"
extract_classes "$OUT/aar/test" "$OUT/test-classes"

# --- 2. resources -----------------------------------------------------------------
# The first -S wins on a clash: the app first, then the AARs.
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
while IFS= read -r m; do
  d=$(dirname "$m")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done < <(find "$OUT/aar/main" -maxdepth 2 -name AndroidManifest.xml 2>/dev/null | sort)
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then
  EXTRA=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)")
fi
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FW" \
  -J "$GEN" "${EXTRA[@]}" -F "$OUT/resources.ap_"

# --- 3. Robolectric build-system properties ----------------------------------------
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF

# --- 4. native library sew (JNI, built with the machine's gcc) ---------------------
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$OUT/native"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" "$BASE"/src/main/cpp/*.c -o "$OUT/native/libsew.so"
