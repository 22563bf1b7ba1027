/*
 * Builds watermark template lists for four categories and sets which templates need VIP. It clears
 * that mark for templates already unlocked by an ad. getTemplates picks a category by position,
 * and each category method fills a fixed list through createTemplate. createTemplate reads two
 * preferences to decide the final VIP flag. Lists are rebuilt on every call, so a newly stored
 * unlock shows up on the next call.
 */
package com.raldator.scrollshota5.util;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.bean.WaterTemplateInfo;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * 加水印模板
 */
public class WaterTemplateFactory {

    public static ArrayList<WaterTemplateInfo> getTemplates(int position) {
        ArrayList<WaterTemplateInfo> templateList = new ArrayList<>();
        // Positions 0 to 3 map to general, card, wechat and other, and any other position returns
        // the empty list made above.
        switch (position) {
            case 0:
                templateList = generalTemplates();
                break;
            case 1:
                templateList = cardTemplates();
                break;
            case 2:
                templateList = wechatTemplates();
                break;
            case 3:
                templateList = otherTemplates();
                break;
        }
        return templateList;
    }

    private static ArrayList<WaterTemplateInfo> generalTemplates() {
        ArrayList<WaterTemplateInfo> templates = new ArrayList<>();
        // All five share class "general" and type "general1" and differ only by colour and icon.
        // List order is the order they are added.
        WaterTemplateInfo template1 = createTemplate("general1", "general", "general1", "purple", R.mipmap.icon_genral_water_1, "false");
        WaterTemplateInfo template2 = createTemplate("general2", "general", "general1", "yellow", R.mipmap.icon_genral_water_2, "true");
        WaterTemplateInfo template3 = createTemplate("general3", "general", "general1", "red", R.mipmap.icon_genral_water_3, "false");
        WaterTemplateInfo template4 = createTemplate("general4", "general", "general1", "grey", R.mipmap.icon_genral_water_4, "true");
        WaterTemplateInfo template5 = createTemplate("general5", "general", "general1", "blue", R.mipmap.icon_genral_water_5, "true");
        templates.add(template1);
        templates.add(template2);
        templates.add(template3);
        templates.add(template4);
        templates.add(template5);
        return templates;
    }

    private static ArrayList<WaterTemplateInfo> cardTemplates() {
        ArrayList<WaterTemplateInfo> templates = new ArrayList<>();
        // Card templates follow the same pattern with type "card1", and card2, card4 and card5 are
        // VIP by default.
        WaterTemplateInfo template1 = createTemplate("card1", "card", "card1", "blue", R.mipmap.icon_genral_card_1, "false");
        WaterTemplateInfo template2 = createTemplate("card2", "card", "card1", "red", R.mipmap.icon_genral_card_2, "true");
        WaterTemplateInfo template3 = createTemplate("card3", "card", "card1", "yellow", R.mipmap.icon_genral_card_3, "false");
        WaterTemplateInfo template4 = createTemplate("card4", "card", "card1", "purple", R.mipmap.icon_genral_card_4, "true");
        WaterTemplateInfo template5 = createTemplate("card5", "card", "card1", "green", R.mipmap.icon_genral_card_5, "true");
        templates.add(template1);
        templates.add(template2);
        templates.add(template3);
        templates.add(template4);
        templates.add(template5);
        return templates;
    }

    private static ArrayList<WaterTemplateInfo> wechatTemplates() {
        ArrayList<WaterTemplateInfo> templates = new ArrayList<>();
        // The colours here are the strings "1", "2", "4" and "5", matching each id's number.
        WaterTemplateInfo template1 = createTemplate("wechat1", "wechat", "wechat1", "1", R.mipmap.icon_genral_wechat_1, "false");
        WaterTemplateInfo template2 = createTemplate("wechat2", "wechat", "wechat1", "2", R.mipmap.icon_genral_wechat_2, "true");
        WaterTemplateInfo template4 = createTemplate("wechat4", "wechat", "wechat1", "4", R.mipmap.icon_genral_wechat_4, "true");
        WaterTemplateInfo template5 = createTemplate("wechat5", "wechat", "wechat1", "5", R.mipmap.icon_genral_wechat_5, "false");
        templates.add(template1);
        templates.add(template2);
        templates.add(template4);
        templates.add(template5);
        return templates;
    }


    private static ArrayList<WaterTemplateInfo> otherTemplates() {
        ArrayList<WaterTemplateInfo> templates = new ArrayList<>();
        // These six carry an empty type and colour, unlike the other categories.
        WaterTemplateInfo template1 = createTemplate("other1", "other", "", "", R.mipmap.icon_genral_other_1, "false");
        WaterTemplateInfo template2 = createTemplate("other2", "other", "", "", R.mipmap.icon_genral_other_2, "true");
        WaterTemplateInfo template3 = createTemplate("other3", "other", "", "", R.mipmap.icon_genral_other_3, "true");
        WaterTemplateInfo template4 = createTemplate("other4", "other", "", "", R.mipmap.icon_genral_other_4, "true");
        WaterTemplateInfo template5 = createTemplate("other5", "other", "", "", R.mipmap.icon_genral_other_5, "false");
        WaterTemplateInfo template6 = createTemplate("other6", "other", "", "", R.mipmap.icon_genral_other_6, "true");
        templates.add(template1);
        templates.add(template2);
        templates.add(template3);
        templates.add(template4);
        templates.add(template5);
        templates.add(template6);
        return templates;
    }

    /**
     * vip is the string "true" or "false", not a boolean, and is compared with equals.
     */
    private static WaterTemplateInfo createTemplate(String id, String classes, String type, String color, int src, String vip) {
        WaterTemplateInfo template = new WaterTemplateInfo();
        template.setId(id);
        template.setClasses(classes);
        template.setType(type);
        template.setColor(color);
        template.setSrc(src);
        // The unlock key joins the template id with the "intoRoad" preference, default "one", so
        // "card2" becomes "card2one".
        String waterIdAndIntoRoad = id + PreferenceUtil.getString("intoRoad", "one");
        //已通过广告解锁的模板取消vip标记
        if (vip.equals("true") && PreferenceUtil.getString("waterAdUnlockId", "").contains(waterIdAndIntoRoad)) {
            vip = "false";
        }
        template.setVip(vip);
        return template;
    }

}
