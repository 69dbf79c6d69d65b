/*
 * Three-level structure in which the outer object lists GBKeDaXfIatResultWs entries, and each of
 * those lists GBKeDaXfIatResultCw entries. Both lists stay null until assigned.
 */
package com.lanvefen.ebox.gsonbeans;

import java.util.List;

/**
 *科大讯飞语音识别结果
 */
public class GBKeDaXfIatResult {
    public int bg,end,sn;
    public boolean ls;

    public static class GBKeDaXfIatResultCw {
        public int sc;
        public String w;
    }

    public static class GBKeDaXfIatResultWs {
        public int bg;
        public List<GBKeDaXfIatResultCw> cw;
    }

    public List<GBKeDaXfIatResultWs> ws;
}
