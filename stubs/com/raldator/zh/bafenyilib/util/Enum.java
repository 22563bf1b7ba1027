// Stand-in for the maker's SDK enums (not served): the kinds of link BFYMethod.openUrl opens.
package com.raldator.zh.bafenyilib.util;

public class Enum {
    public enum UrlType {
        UrlTypeFeedBack, UrlTypeUserAgreement, UrlTypePrivacy
    }
}
