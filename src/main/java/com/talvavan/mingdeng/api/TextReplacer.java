/*
 * When AppContext asks for localization, rewrites fixed Chinese terms in both simplified and
 * traditional script to neutral ones; otherwise the text is returned unchanged.
 */
package com.talvavan.mingdeng.api;

import com.talvavan.mingdeng.AppContext;

public class TextReplacer {

    public static String localizeText(String originalText){
        if(AppContext.getInstance().shouldLocalize()){
            // Order matters here. 鸿运当头 is replaced before its prefix 鸿运, which would otherwise
            // turn it into 吉祥当头 instead of 吉祥如意.
            return originalText.replaceAll("(?:财运|求财|招财)", "事业")
                    .replaceAll("(?:鸿运当头|鴻運當頭)", "吉祥如意")
                    .replaceAll("(?:转运|鸿运)", "吉祥")
                    .replaceAll("(?:好运|除厄)", "祈福")
                    .replaceAll("(?:功效)", "介绍")
                    .replaceAll("(?:聚财)", "财富")
                    .replaceAll("(?:財運|求財|招財)", "事業")
                    .replaceAll("(?:轉運|鴻運)", "吉祥")
                    .replaceAll("(?:好運|除厄)", "祈福")
                    .replaceAll("(?:功效)", "介紹")
                    .replaceAll("(?:聚財)", "財富");

        }else{
            return originalText;
        }
    }
}
