package com.lanvefen.ebox.gsonbeans;

import java.util.List;

/**
 *科大讯飞语音识别结果
 */
public class GBKeDaXfIatResult {
    public int bg,end,sn;
    public boolean ls;

    /**
     * Declared non-static, so creating one in code needs an enclosing GBKeDaXfIatResult instance.
     */
    public class GBKeDaXfIatResultCw {
        public int sc;
        public String w;
    }

    public class GBKeDaXfIatResultWs {
        public int bg;
        public List<GBKeDaXfIatResultCw> cw;
    }

    public List<GBKeDaXfIatResultWs> ws;
}
