package com.drarotro.gamesdk.jsbridge;

import com.drarotro.gamesdk.entity.http.Statistic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 签名: the startup statistic's signature, an MD5 digest over its fields in a fixed order.
 */
public class JniObject {

    public static String getStatisticSign(Statistic statistic) {
        String text = statistic.getIs_first() + "|" + statistic.getUid() + "|" + statistic.getSuid() + "|" + statistic.getGameid() + "|"
                + statistic.getGameName() + "|" + statistic.getDeviceId() + "|" + statistic.getVersion() + "|" + statistic.getPackage_name();
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
