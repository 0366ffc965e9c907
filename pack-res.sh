#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt into target/resources.ap_, each resource at its fixed id in R.java.
set -euo pipefail
rm -rf target/res && mkdir -p target && cp -r src/main/res target/res
awk 'BEGIN { print "<resources>" } / class / { type = $5 }
    /int .*=/ { sub(/.*int /, ""); gsub(/[ ;]/, ""); split($0, f, "=")
        printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, f[1], f[2] }
    END { print "</resources>" }' src/main/java/com/belrenor/sdk/R.java > target/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
