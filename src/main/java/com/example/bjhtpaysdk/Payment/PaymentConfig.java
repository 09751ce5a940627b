/*
 * Keeps the SDK's payment settings in named SharedPreferences files and answers questions from
 * them. saveXmlConfig parses an XML document and writes several groups of settings: help text,
 * URLs, number sections, per-operator enable flags with comma-joined channel name and type lists,
 * one preferences file per enabled channel holding its tariff-to-code map, and third-party payment
 * settings. findUsableChannel and isAnyOperatorEnabled later read those same files through
 * YoufPayment.activity, so they only find settings after saveXmlConfig has stored them. The
 * remaining static helpers classify phone numbers by prefix, validate them, and build key-sorted
 * strings from maps.
 */
package com.example.bjhtpaysdk.Payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All members are static, and the class holds no instance state.
 */
public final class PaymentConfig {
    public static String mobileOperatorCodes = "46000,46002,46007";
    public static String unicomOperatorCodes = "46001,46006";
    public static String telecomOperatorCodes = "46003,46005";
    /**
     * Comma-separated three-digit prefixes that getOperatorType matches with String.contains.
     */
    private static String mobilePrefixes = "134,135,136,137,138,139,150,151,152,157,158,159,187,188,147,182";
    private static String unicomPrefixes = "130,131,132,155,156,185,186";
    private static String telecomPrefixes = "133,153,180,189";

    /**
     * Returns true when at least one of the mobile, unicom or telecom files has enable set to
     * exactly "true", as written by saveXmlConfig. A missing key reads as "" and counts as off. It
     * calls getSharedPreferences on YoufPayment.activity, so that field must already be set.
     */
    public static boolean isAnyOperatorEnabled() {
        SharedPreferences prefs = YoufPayment.activity.getSharedPreferences("mobile", 0);
        SharedPreferences unicomprefs = YoufPayment.activity.getSharedPreferences("unicom", 0);
        SharedPreferences telecomprefs = YoufPayment.activity.getSharedPreferences("telecom", 0);
        return (prefs.getString("enable", "").equals("true")) || (unicomprefs.getString("enable", "").equals("true")) || (telecomprefs.getString("enable", "").equals("true"));
    }

    /**
     * Returns the first channel, in the order of the operator's stored UseChnname list, whose
     * MaxTariff is at least price and which has a tariff code for price. Returns "" when the
     * operator has no channels or none fits. operatorType is compared against 1 for mobile, 2 for
     * unicom and 3 for telecom, matching getOperatorType, and only matters for channels of type
     * "up".
     */
    public static String findUsableChannel(Double price, String operator, int operatorType) {
        SharedPreferences operatorPrefs = YoufPayment.activity.getSharedPreferences(operator, 0);
        String channelNames = operatorPrefs.getString("UseChnname", "");
        // A disabled operator, or one with no enabled channels, has UseChnname stored as "", so
        // the lookup ends here.
        if (channelNames.equals("")) {
            return "";
        }
        String channelTypes = operatorPrefs.getString("type", "");
        if (channelTypes.equals("")) {
            return "";
        }
        String[] names = channelNames.split(",");
        // names and types are parallel lists that saveXmlConfig builds together, so types[i]
        // describes names[i]. A types list shorter than names would throw when indexed below.
        String[] types = channelTypes.split(",");
        for (int i = 0; ; i++) {
            if (i >= names.length) {
                break;
            }
            // "up" channels are only usable when the phone's operator matches this operator
            if ((!types[i].equals("up")) || ((!operator.equals("mobile")) || (operatorType == 1)) && ((!operator.equals("unicom")) || (operatorType == 2)) && ((!operator.equals("telecom")) || (operatorType == 3))) {
                SharedPreferences channelPrefs = YoufPayment.activity.getSharedPreferences(names[i], 0);
                // MaxTariff defaults to "0" when absent, which rejects any positive price.
                int maxTariff = Integer.parseInt(channelPrefs.getString("MaxTariff", "0"));
                if (price > maxTariff)
                    continue;
                // Tariff keys are the Tariff element texts. Concatenating a Double gives "6.0" for
                // 6, so this first lookup only matches keys written with a decimal point.
                String code = channelPrefs.getString("" + price, "");
                if (!code.equals(""))
                    return names[i];
                // When the fraction part is exactly "0", the lookup is retried with the integer
                // form. Price 6.0 tries "6.0" and then "6", so a Tariff stored as 6 is found;
                // price 6.5 gets no second lookup.
                if (price.toString().substring(price.toString().lastIndexOf(".") + 1).equals("0"))
                    code = channelPrefs.getString(price.intValue() + "", "");
                if (code.equals(""))
                    continue;
                return names[i];
            }
        }
        return "";
    }

    /**
     * Parses xml as UTF-8 and copies it section by section into preferences files. Each editor is
     * committed before the next step, so sections already handled stay saved if a later step
     * throws. Any exception, including a parse error or a missing expected child element, is
     * printed and stops the rest of the import.
     */
    public static void saveXmlConfig(String xml, Context context) {
        SharedPreferences helpprefs = context.getSharedPreferences("help", 0);
        SharedPreferences youfurlprefs = context.getSharedPreferences("youfurl", 0);
        SharedPreferences mobileprefs = context.getSharedPreferences("mobile", 0);
        SharedPreferences unicomprefs = context.getSharedPreferences("unicom", 0);
        SharedPreferences telecomprefs = context.getSharedPreferences("telecom", 0);
        SharedPreferences alipayprefs = context.getSharedPreferences("alipay", 0);
        SharedPreferences wxpayprefs = context.getSharedPreferences("wxpay", 0);
        SharedPreferences unionpayprefs = context.getSharedPreferences("unionpay", 0);
        SharedPreferences jdpayprefs = context.getSharedPreferences("jdpay", 0);
        //得到DocumentBuilderFactory类型实例，其newInstance是一个静态工厂方法
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            InputStream input = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            //获取DocumentBuilder类的实例
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(input);
            //获取根元素
            Element root = doc.getDocumentElement();
            NodeList list1 = root.getElementsByTagName("HelpContent");
            Editor edit;

            // Each HelpContent element clears the help file and rewrites it, so with several
            // elements only the last one's content attribute remains.
            for (int i = 0; i < list1.getLength(); i++) {
                Element e = (Element) list1.item(i);
                edit = helpprefs.edit();
                edit.clear();
                edit.putString("help", e.getAttribute("content"));
                edit.commit();
            }

            NodeList list2 = root.getElementsByTagName("YoufURL");
            for (int i = 0; i < list2.getLength(); i++) {
                Element e = (Element) list2.item(i);
                NodeList l = e.getElementsByTagName("url");

                // The youfurl file is not cleared, so names absent from the new XML keep their
                // earlier values. Each url element maps its name attribute to its text.
                edit = youfurlprefs.edit();

                for (int j = 0; j < l.getLength(); j++) {
                    Element el = (Element) l.item(j);
                    edit.putString(el.getAttribute("name"), el.getFirstChild().getNodeValue());
                }
                edit.commit();
            }

            NodeList numbersectionlist = root.getElementsByTagName("NumberSection");
            for (int i = 0; i < numbersectionlist.getLength(); i++) {
                Element e = (Element) numbersectionlist.item(i);
                // getElementsByTagName searches only inside this NumberSection, so these mobile,
                // unicom and telecom elements are separate from those under Operator. If one is
                // absent, item(0) is null and the next use throws, ending the import.
                Element mobilenumbersection = (Element) e.getElementsByTagName("mobile").item(0);
                Element unicomnumbersection = (Element) e.getElementsByTagName("unicom").item(0);
                Element telecomnumbersection = (Element) e.getElementsByTagName("telecom").item(0);

                edit = mobileprefs.edit();
                // getFirstChild is the element's text node; an empty element has none, and the
                // call throws here.
                edit.putString("mobileNumSection", mobilenumbersection.getFirstChild().getNodeValue());
                edit.putString("mobileimsi", mobilenumbersection.getAttribute("imsiflag"));
                edit.commit();

                edit = unicomprefs.edit();
                edit.putString("unicomNumSection", unicomnumbersection.getFirstChild().getNodeValue());
                edit.putString("unicomimsi", unicomnumbersection.getAttribute("imsiflag"));
                edit.commit();

                edit = telecomprefs.edit();
                edit.putString("telecomNumSection", telecomnumbersection.getFirstChild().getNodeValue());
                edit.putString("telecomimsi", telecomnumbersection.getAttribute("imsiflag"));
                edit.commit();
            }


            NodeList list3 = root.getElementsByTagName("Operator");
            for (int i = 0; i < list3.getLength(); i++) {
                Element e = (Element) list3.item(i);
                Element moblieop = (Element) e.getElementsByTagName("mobile").item(0);
                Element unicomop = (Element) e.getElementsByTagName("unicom").item(0);
                Element telecomop = (Element) e.getElementsByTagName("telecom").item(0);

                // The enable flag is saved before the channels. isAnyOperatorEnabled compares it
                // against exactly "true", and so does the branch below, so a value such as "TRUE"
                // leaves the operator off with empty lists.
                edit = mobileprefs.edit();
                edit.putString("enable", moblieop.getAttribute("enable"));
                edit.commit();
                if (moblieop.getAttribute("enable").equals("true")) {
                    NodeList moblielist = moblieop.getElementsByTagName("Channel");
                    String UseChnname = "";
                    String type = "";

                    for (int j = 0; j < moblielist.getLength(); j++) {
                        Element el = (Element) moblielist.item(j);

                        String chenable = el.getAttribute("enable");
                        String chname = el.getAttribute("name");
                        String chtype = el.getAttribute("type");

                        // Channel enable is read with Boolean.parseBoolean, which accepts "true"
                        // in any letter case. Any other value skips the channel and keeps it out
                        // of both lists.
                        if (!Boolean.parseBoolean(chenable))
                            continue;

                        // Name and type are appended together so the two lists stay index-aligned
                        // for findUsableChannel.
                        UseChnname += chname + ",";
                        type += chtype + ",";

                        // Each enabled channel gets its own preferences file named after the
                        // channel. The file is cleared first so tariffs dropped from the XML do
                        // not linger.
                        SharedPreferences mpreferences = context.getSharedPreferences(chname, 0);
                        edit = mpreferences.edit();
                        edit.clear();
                        edit.putString("MaxTariff", el.getAttribute("MaxTariff"));

                        // Only these named channels store extra connection attributes; any other
                        // channel keeps just MaxTariff and its tariffs.
                        if (chname.equals("MobileMarket_Wap")) {
                            edit.putString("cpid", el.getAttribute("cpid"));
                            edit.putString("key", el.getAttribute("key"));
                            edit.putString("url", el.getAttribute("url"));
                        } else if (chname.equals("WebpageGame")) {
                            edit.putString("cpid", el.getAttribute("cpid"));
                            edit.putString("key", el.getAttribute("key"));
                            edit.putString("getmobilekey_url", el.getAttribute("getmobilekey_url"));
                            edit.putString("pay_url", el.getAttribute("pay_url"));
                        }

                        NodeList tarifflist = el.getElementsByTagName("Tariff");
                        for (int p = 0; p < tarifflist.getLength(); p++) {
                            Element ele = (Element) tarifflist.item(p);
                            // Stores the tariff text as the key and its code attribute as the
                            // value, so a Tariff element whose text is 6 is found by
                            // findUsableChannel for price 6.0 through its integer retry.
                            edit.putString(ele.getFirstChild().getNodeValue(), ele.getAttribute("code"));
                        }
                        edit.commit();
                    }

                    edit = mobileprefs.edit();
                    // Strips the trailing comma, so "A,B," becomes "A,B". Math.max keeps the end
                    // index at 0 when no channel was enabled, so "" stays "" instead of throwing.
                    edit.putString("UseChnname", UseChnname.substring(0, Math.max(0, UseChnname.length() - 1)));
                    edit.putString("type", type.substring(0, Math.max(0, type.length() - 1)));
                    edit.commit();
                } else {
                    // A disabled operator gets empty lists, which findUsableChannel treats as
                    // having no usable channel. Its channel files are left as they were.
                    edit = mobileprefs.edit();
                    edit.putString("UseChnname", "");
                    edit.putString("type", "");
                    edit.commit();
                }

                // The unicom and telecom blocks repeat the mobile steps with their own files and
                // their own channel-specific attributes.
                edit = unicomprefs.edit();
                edit.putString("enable", unicomop.getAttribute("enable"));
                edit.commit();
                if (unicomop.getAttribute("enable").equals("true")) {
                    NodeList unicomlist = unicomop.getElementsByTagName("Channel");
                    String UseChnname = "";
                    String type = "";

                    for (int j = 0; j < unicomlist.getLength(); j++) {
                        Element el = (Element) unicomlist.item(j);

                        String chenable = el.getAttribute("enable");
                        String chname = el.getAttribute("name");
                        String chtype = el.getAttribute("type");

                        if (!Boolean.parseBoolean(chenable))
                            continue;

                        UseChnname += chname + ",";
                        type += chtype + ",";

                        SharedPreferences upreferences = context.getSharedPreferences(chname, 0);
                        edit = upreferences.edit();
                        edit.clear();
                        edit.putString("MaxTariff", el.getAttribute("MaxTariff"));

                        if (chname.equals("UnicomWoStore")) {
                            edit.putString("appid", el.getAttribute("appid"));
                            edit.putString("cpid", el.getAttribute("cpid"));
                            edit.putString("channel", el.getAttribute("channel"));
                            edit.putString("code", el.getAttribute("code"));
                        } else if (chname.equals("UnicomWo+")) {
                            edit.putString("appid", el.getAttribute("appid"));
                            edit.putString("cpid", el.getAttribute("cpid"));
                            edit.putString("channel", el.getAttribute("channel"));
                            edit.putString("url", el.getAttribute("url"));
                        }

                        NodeList tarifflist = el.getElementsByTagName("Tariff");
                        for (int p = 0; p < tarifflist.getLength(); p++) {
                            Element ele = (Element) tarifflist.item(p);
                            edit.putString(ele.getFirstChild().getNodeValue(), ele.getAttribute("code"));
                        }
                        edit.commit();
                    }

                    edit = unicomprefs.edit();
                    edit.putString("UseChnname", UseChnname.substring(0, Math.max(0, UseChnname.length() - 1)));
                    edit.putString("type", type.substring(0, Math.max(0, type.length() - 1)));
                    edit.commit();
                } else {
                    edit = unicomprefs.edit();
                    edit.putString("UseChnname", "");
                    edit.putString("type", "");
                    edit.commit();
                }

                edit = telecomprefs.edit();
                edit.putString("enable", telecomop.getAttribute("enable"));
                edit.commit();
                if (telecomop.getAttribute("enable").equals("true")) {
                    NodeList telecomlist = telecomop.getElementsByTagName("Channel");
                    String UseChnname = "";
                    String type = "";

                    for (int j = 0; j < telecomlist.getLength(); j++) {
                        Element el = (Element) telecomlist.item(j);

                        String chenable = el.getAttribute("enable");
                        String chname = el.getAttribute("name");
                        String chtype = el.getAttribute("type");

                        if (!Boolean.parseBoolean(chenable))
                            continue;

                        UseChnname += chname + ",";
                        type += chtype + ",";

                        SharedPreferences tpreferences = context.getSharedPreferences(chname, 0);
                        edit = tpreferences.edit();
                        edit.clear();
                        edit.putString("MaxTariff", el.getAttribute("MaxTariff"));

                        if (chname.equals("TelecomEsurfing")) {
                            edit.putString("key", el.getAttribute("key"));
                            edit.putString("cpid", el.getAttribute("cpid"));
                            edit.putString("getmobilekey_url", el.getAttribute("getmobilekey_url"));
                            edit.putString("pay_url", el.getAttribute("pay_url"));
                            edit.putString("callBackPath", el.getAttribute("callBackPath"));
                        }

                        NodeList tarifflist = el.getElementsByTagName("Tariff");
                        for (int p = 0; p < tarifflist.getLength(); p++) {
                            Element ele = (Element) tarifflist.item(p);
                            edit.putString(ele.getFirstChild().getNodeValue(), ele.getAttribute("code"));
                        }
                        edit.commit();
                    }

                    edit = telecomprefs.edit();
                    edit.putString("UseChnname", UseChnname.substring(0, Math.max(0, UseChnname.length() - 1)));
                    edit.putString("type", type.substring(0, Math.max(0, type.length() - 1)));
                    edit.commit();
                } else {
                    edit = telecomprefs.edit();
                    edit.putString("UseChnname", "");
                    edit.putString("type", "");
                    edit.commit();
                }
            }

            // Third-party channels are matched by exact name, and unknown names are ignored. Each
            // known name writes its enable value and attributes to its own file. These files are
            // not cleared, so they are overwritten key by key.
            NodeList list4 = root.getElementsByTagName("ThirdParties");
            for (int i = 0; i < list4.getLength(); i++) {
                Element e = (Element) list4.item(i);
                NodeList cp = e.getElementsByTagName("Channel");
                for (int j = 0; j < cp.getLength(); j++) {
                    Element el = (Element) cp.item(j);

                    String chname = el.getAttribute("name");
                    String enable = el.getAttribute("enable");
                    if (chname.equals("Alipay")) {
                        edit = alipayprefs.edit();
                        edit.putString("enable", enable);
                        edit.putString("DEFAULT_PARTNER", el.getAttribute("DEFAULT_PARTNER"));
                        edit.putString("DEFAULT_SELLER", el.getAttribute("DEFAULT_SELLER"));
                        edit.putString("PRIVATE", el.getAttribute("PRIVATE"));
                        edit.putString("PUBLIC", el.getAttribute("PUBLIC"));
                        edit.putString("callBackPath", el.getAttribute("callBackPath"));
                        edit.commit();
                    } else if (chname.equals("Wxpay")) {
                        edit = wxpayprefs.edit();
                        edit.putString("enable", enable);
                        edit.putString("APP_ID", el.getAttribute("APP_ID"));
                        edit.putString("MCH_ID", el.getAttribute("MCH_ID"));
                        edit.putString("API_KEY", el.getAttribute("API_KEY"));
                        edit.putString("NOTIFY_URL", el.getAttribute("NOTIFY_URL"));
                        edit.commit();
                    } else if (chname.equals("Unionpay")) {
                        edit = unionpayprefs.edit();
                        edit.putString("enable", enable);
                        edit.putString("TN_URL", el.getAttribute("TN_URL"));
                        edit.putString("key", el.getAttribute("key"));
                        edit.commit();
                    } else if (chname.equals("JDpay")) {
                        edit = jdpayprefs.edit();
                        edit.putString("enable", enable);
                        edit.commit();
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed; callers get no signal that the import stopped partway.
            e.printStackTrace();
        }
    }

    /**
     * Classifies a number by its first three characters. For example, "13812345678" gives "138",
     * which is found in mobilePrefixes, so the result is 1; a unicom prefix gives 2, a telecom
     * prefix 3, and no match gives 0. A string shorter than three characters throws
     * StringIndexOutOfBoundsException.
     */
    public static int getOperatorType(String str) {
        String prefix = str.substring(0, 3);
        if (mobilePrefixes.contains(prefix)) {
            return 1;
        } else if (unicomPrefixes.contains(prefix)) {
            return 2;
        } else if (telecomPrefixes.contains(prefix)) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Sorts the entries by key with EntryKeyComparator and joins only the values, so {b=2, a=1}
     * gives "12". An empty map gives "".
     */
    public static String concatSortedValues(Map<String, String> map) {
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(infoIds, new EntryKeyComparator());
        String str = "";
        for (Map.Entry<String, String> item : infoIds) {
            str += item.getValue();
        }
        return str;
    }

    /**
     * Uses the same key order as concatSortedValues but builds key=value pairs joined by &, so
     * {b=2, a=1} gives "a=1&b=2". Values are appended as they are, without encoding.
     */
    public static String buildSortedQuery(Map<String, String> map) {
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(infoIds, new EntryKeyComparator());
        String str = "";
        for (Map.Entry<String, String> item : infoIds) {
            str += item.getKey() + "=" + item.getValue() + "&";
        }
        // Drops the final &. For an empty map str is "" and substring(0, -1) throws, so the map
        // must not be empty.
        return str.substring(0, str.length() - 1);
    }

    /**
     * Accepts exactly eleven digits: a 1, then 3, 4, 5 or 8, then nine more digits. matches needs
     * the whole string to fit the pattern, and null or empty input gives false.
     */
    public static boolean isValidMobile(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        else
            return str.matches("[1][3458]\\d{9}");
    }

    /**
     * Returns "" when the number is valid, otherwise a Chinese prompt. The first prompt asks the
     * user to enter a phone number when str is empty; the second asks for a correct one. str must
     * not be null, because equals is called on it first.
     */
    public static String getPhoneNumberError(String str) {
        String strError = "";
        if (str.equals(""))
            strError = "请输入手机号码";
        else if (!PaymentConfig.isValidMobile(str))
            strError = "请输入正确手机号码";
        return strError;
    }
}
