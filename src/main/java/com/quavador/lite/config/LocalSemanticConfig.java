/*
 * Builds the JSON for a semantic engine from three base directories, and toJson appends fixed
 * sub-paths to each. The setters ignore empty input and log an error, keeping the earlier value,
 * and toJson leaves out any key whose directory is unset. The useRefText flag is stored and
 * reported but never written to the JSON.
 */
package com.quavador.lite.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.quavador.common.Logger;

public final class LocalSemanticConfig extends BaseConfig {




    private String semanticResourceFolder;
    private boolean useRefText = false;
    private String luaPath;
    private String vocabPath;

    public final void setSemanticResourceFolder(String semanticResourceFolder) {
        // A null or empty folder returns early, so a later call cannot clear a value set before.
        if(TextUtils.isEmpty(semanticResourceFolder)){
            Logger.error("SemanticConfig","Invalid ebnfFile");
            return;
        }
        this.semanticResourceFolder = semanticResourceFolder;
    }

    public final void setUseRefText(boolean useRefText) {
        this.useRefText = useRefText;
    }


    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.copy();
    }


    public final void setVocabPath(String vocabPath) {
        if(TextUtils.isEmpty(vocabPath)){
            Logger.error("SemanticConfig","Invalid vocabFile");
            return;
        }
        this.vocabPath = vocabPath;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(semanticResourceFolder)){
                // For a folder of /data/res, resPath becomes /data/res/semantic.
                jsonObject.put("resPath",semanticResourceFolder+"/semantic");
            }

            if(!TextUtils.isEmpty(luaPath)){
                // Three files are joined by commas, so a luaPath of /data/lua gives
                // /data/lua/semantic.lub,/data/lua/res.lub,/data/lua/core.lub.
                jsonObject.put("luaPath",luaPath+"/semantic.lub"+","+luaPath+"/res.lub"+","+luaPath+"/core.lub");
            }

            if(!TextUtils.isEmpty(vocabPath)){
                // A vocabPath of /data/res gives /data/res/semantic/lex/vocabs.
                jsonObject.put("vocabPath",vocabPath+"/semantic/lex/vocabs");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reports useRefText, not the flag set through BaseConfig.setUseCustomFeed.
     */
    public final boolean isUseRefText() {
        return useRefText;
    }

    @Override
    public final String toString() {
        // Prints the raw directories, not the suffixed paths that toJson produces.
        return "LocalSemanticConfig{" +
                "resPath='" + semanticResourceFolder + '\'' +
                ", luaPath='" + luaPath + '\'' +
                ", vocabPath='" + vocabPath + '\'' +
                '}';
    }

    public final void setLuaPath(String luaPath) {
        if(TextUtils.isEmpty(luaPath)){
            Logger.error("SemanticConfig","Invalid luaFile");
            return;
        }
        this.luaPath = luaPath;
    }
}
