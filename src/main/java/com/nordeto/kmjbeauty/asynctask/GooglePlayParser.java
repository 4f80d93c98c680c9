/*
 * Reads a version string out of a parsed Play Store page held in doc and returns it with its dots
 * removed. parser walks the div.content elements and stops at the first one whose subtree carries
 * itemprop softwareVersion.
 */
package com.nordeto.kmjbeauty.asynctask;

import android.content.Context;

import java.util.Iterator;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GooglePlayParser {

    private Document doc = null;

    public GooglePlayParser(Document doc){
        this.doc = doc;
    }

    public String parser(Context context){
        String playVersion = null;

        try{
            Elements element = doc.select("div.content");
            Iterator<Element> iterator = element.iterator();
            while(iterator.hasNext()){
                Element element_value = iterator.next();
                // getAllElements lists the div itself first, and Elements.attr takes the value
                // from the first element in that list that has itemprop, so that element alone
                // decides the match.
                if(element_value.getAllElements().attr("itemprop").equals("softwareVersion")){
                    // Splitting on literal dots and joining removes them: text "1.2.10" becomes
                    // "1210". Null is returned when no element matches or an exception occurs.
                    String[] text = element_value.text().split("\\.");
                    StringBuilder sb = new StringBuilder();
                    for(String str : text){
                        sb.append(str);
                    }
                    playVersion = sb.toString();
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return playVersion;
    }
}
