#!/usr/bin/env bash
# Called by Maven (antrun, phase generate-sources) with cwd = ${project.basedir}.
# 1. explode AARs copied by dependency:copy-dependencies (target/aar/{main,test}/*.aar)
# 2. put their classes on the class path by unzipping classes.jar (+libs/*.jar)
#    into target/classes (main) or target/test-classes (test-scope AARs)
# 3. aapt v1: compile src/main/res + AAR res into target/resources.ap_,
#    generate R.java for the app package and the library packages
set -euo pipefail
T=${1:-target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

explode() {   # $1 = aar dir, $2 = class output dir, $3 = dir whose AARs to skip
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    [ -n "${3:-}" ] && [ -e "$3/${a##*/}" ] && continue
    d=${a%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]   # 11 = "excluded name not matched"
    done
  done
}
explode "$T/aar/main" "$T/classes"
explode "$T/aar/test" "$T/test-classes" "$T/aar/main"   # test-scope AARs only (androidx.test monitor...)

# resource dirs: app first (highest priority), then AARs
RES=(-S src/main/res)
PKGS=()
for d in "$T"/aar/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  # library R class needed only if the library has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS+=("$p")
  fi
done
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
mapfile -t PKGS < <(printf '%s\n' "${PKGS[@]}" | sort -u)   # 2 AARs may share a package
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
# The R classes are compiled here: the given src/main/java/com/brivovo/mammoth/R.java is excluded from the main
# compile by its path, which the generated app R shares.
find "$GEN" -name R.java > "$T/r-sources.txt"
javac --release 8 -nowarn -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"
