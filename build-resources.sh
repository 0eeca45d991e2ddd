#!/usr/bin/env bash
# Packages src/main/res with aapt2 into target/resources.ap_, each resource at the id that R.java gives it.
# Usage: bash build-resources.sh ANDROID_ALL_JAR
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
# R.java stays the one list of ids: aapt2 takes them as stable ids; style names take '.' where R has '_'
awk '/static final class/ { type = $5 }
     /public static int/ { name = $4; if (type == "style") gsub("_", ".", name)
                           printf "app.mirivo:%s/%s = 0x%08x\n", type, name, $6 }' \
  src/main/java/app/mirivo/R.java > target/stable-ids.txt
rm -f target/res.zip
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -I "$1" --manifest src/main/AndroidManifest.xml --stable-ids target/stable-ids.txt \
  -o target/resources.ap_ target/res.zip
