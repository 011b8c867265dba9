/*
 * Holds the shape of app_frame.json as MainActivity parses it: an ordered list of bars, each with
 * a name, a page address and optional tags. Tag colours are kept as strings.
 */
package com.dormetro.jumao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 应用框架配置：底部的五个栏目，栏目可带标签
 */
public class AppFrameModel {
    public List<BarListBean> barList;

    /**
     * One bottom tab; its position in barList decides which fragment class receives it.
     */
    public static class BarListBean {
        public String barName;
        public String barPageUrl;
        public List<BarTagListBean> barTagList;
    }

    public static class BarTagListBean implements Serializable {
        public String tagName;
        public String tagPageUrl;
        public String tagFontColorUnselect;
        public String tagFontColorSelected;
    }
}
