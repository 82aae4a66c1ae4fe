/*
 * Exposes showHTML to page JavaScript, and it logs the page's HTML and whether that HTML contains
 * the text "html".
 */
package com.teltenex;

import android.util.Log;
import android.webkit.JavascriptInterface;

class MyJavaScriptInterface {
 
    @JavascriptInterface
    public void showHTML(String html) {
	Log.i("HTML", html);

          String[] keywords={"html"};
    String keywordfound="Keyword is found";
    int i=0;
  
	boolean b =html.contains(keywords[i]);
	Log.i("html content is ", html);
	if(b){
	    
	    Log.i(keywordfound, keywords[i]);
	   
	    }
	else{
	Log.i("Keyword not found", keywords[i]);
	}
	    
	}	
}
