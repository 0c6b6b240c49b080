package co.zalbedex.cuidaelorden.utils;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static Typeface normal;
    static Typeface bold;
    private static SimpleDateFormat sdFeHora=new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private static SimpleDateFormat sdFecha=new SimpleDateFormat("dd/MM/yyyy");


    // Replaces each listed accented character with its plain ASCII letter; a bracketed pair
    // replaces either of its two characters.
    public static String encode(String st) {
        String st2;
        st2 = st.replaceAll("[\u00e1\u0087]", "a");
        st2 = st2.replaceAll("[\u008e\u00e9]", "e");
        st2 = st2.replaceAll("[\u0092\u00ed]", "i");
        st2 = st2.replaceAll("[\u0097\u00f3]", "o");
        st2 = st2.replaceAll("[\u009c\u00fa]", "u");
        st2 = st2.replaceAll("\u00c1", "A");
        st2 = st2.replaceAll("[\u0083\u00c9]", "E");
        st2 = st2.replaceAll("\u00cd", "I");
        st2 = st2.replaceAll("\u00d3", "O");
        st2 = st2.replaceAll("\u00da", "U");
        st2 = st2.replaceAll("\u00f1", "n");
        st2 = st2.replaceAll("\u00d1", "N");
        return st2;
    }

    public static String unicodeEscaped(char ch) {
        if (ch < 0x10) {
            return "\\u000" + Integer.toHexString(ch);
        } else if (ch < 0x100) {
            return "\\u00" + Integer.toHexString(ch);
        } else if (ch < 0x1000) {
            return "\\u0" + Integer.toHexString(ch);
        }
        return "\\u" + Integer.toHexString(ch);
    }

    public static String unicodeEscaped(Character ch) {
        if (ch == null) {
            return null;
        }
        return unicodeEscaped(ch.charValue());
    }


    public static void setFont(TextView t){
        t.setTypeface(normal);
    }


    public static String format(Date d){
        return sdFeHora.format(d);
    }
    public static Date parse(String s){
        Date date=null;
        try {
            date=sdFeHora.parse(s);
        }catch (ParseException e){

        }
        return date;
    }

    public static String formatFecha(Date d){
        return sdFecha.format(d);
    }
    public static Date parseFecha(String s){
        Date date=null;
        try {
            date=sdFecha.parse(s);
        }catch (ParseException e){

        }
        return date;
    }

    public static Date getSoloFecha(Date d){
        return parseFecha(formatFecha(d));
    }


    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return  dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp){
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }


}
