package com.lanvefen.ebox.model3;

/**
 * Two public strings that the constructor sets together; both can be reassigned later.
 */
public class KeyPair {
   public String key="";
    public String value="";

    public KeyPair(String key,String value){
        this.key=key;
        this.value=value;
    }
}
