#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar and puts the classes of each on the class path (target/classes;
# the test libraries' in target/test-classes), then has Debian's aapt generate R (for the app package and every R
# package the code names) and the resource package (.ap_) that Robolectric reads.
# Usage: scripts/aapt.sh <target dir> <extra R packages, colon-separated>
set -e
T=${1:-target}
RES=""
for f in "$T"/aar/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  case "$d" in */monitor|*/test-core) classes="$T/test-classes" ;; *) classes="$T/classes" ;; esac
  unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$classes"
  [ -d "$d/res" ] && RES="$RES -S $d/res"
done
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$2"
# com.talrobex.function keeps its anim ids in its own top-level R$anim class
perl -0pi -e 's/\n    public static final class anim \{.*?\n    \}//s' "$T/generated-sources/r/com/talrobex/function/R.java"
