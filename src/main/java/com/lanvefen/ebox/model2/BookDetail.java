package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * String fields default to "", except token, which stays null after the no-argument constructor.
 * The full constructor may put null into any field.
 */
public class BookDetail {
    private Long id = null;
    private String name = "";
    private int rank = 0;
    private String code = "";
    private int count = 0;
    private String url = "";
    private String summary = "";
    /**
     * This is a float, so a double literal needs an f suffix or a cast.
     */
    private float rating = 0f;

    private String token;
    private int mode = 0;
    private String note = "";
    private int level = 0;
    private String label = "";
    private String extra = "";
    private String tag = "";
    private String tip = "";
    private String hint = "";
    private String subtitle = "";
    private String caption = "";
    private int width = 0;
    private int height = 0;
    private int weight = 0;
    private String description = "";
    private int score = 0;
    private int total = 0;
    /**
     * There is no default, so this is null until it is set.
     */
    private Date expireAt;
    /**
     * Backs the constructor's date argument and getDate and setDate. No field is named date.
     */
    private Date date2;

    /**
     * Arguments do not follow field order. date comes ninth, between rating and token, while its
     * field is declared last. Many neighbouring arguments are Strings or ints, so swapping two of
     * them still compiles. Count positions carefully when calling.
     */
    public BookDetail(Long id, String name, int rank, String code, int count,
            String url, String summary, float rating, Date date,
            String token, int mode, String note, int level, String label,
            String extra, String tag, String tip, String hint, String subtitle,
            String caption, int width, int height, int weight,
            String description, int score, int total, Date expireAt) {
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.code = code;
        this.count = count;
        this.url = url;
        this.summary = summary;
        this.rating = rating;
        // The date argument lands in date2, the same field getDate returns.
        this.date2 = date;
        this.token = token;
        this.mode = mode;
        this.note = note;
        this.level = level;
        this.label = label;
        this.extra = extra;
        this.tag = tag;
        this.tip = tip;
        this.hint = hint;
        this.subtitle = subtitle;
        this.caption = caption;
        this.width = width;
        this.height = height;
        this.weight = weight;
        this.description = description;
        this.score = score;
        this.total = total;
        this.expireAt = expireAt;
    }

    public BookDetail() {
    }

    public String getName() {
        return this.name;
    }

    /**
     * Null and "" both count as no note.
     */
    public boolean hasNote() {
        return this.note != null && !"".equals(this.note);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRank() {
        return this.rank;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return this.label;
    }

    public String getUrl() {
        return this.url;
    }

    public int getCount() {
        return this.count;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return this.token;
    }

    public String getNote() {
        return this.note;
    }

    public Date getDate() {
        return this.date2;
    }

    public int getMode() {
        return this.mode;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTip() {
        return this.tip;
    }

    public String getHint() {
        return this.hint;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getSummary() {
        return this.summary;
    }

    public float getRating() {
        return this.rating;
    }

    public Long getId() {
        return this.id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDate(Date date) {
        this.date2 = date;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWeight() {
        return this.weight;
    }

    public String getDescription() {
        return this.description;
    }

    public int getWidth() {
        return this.width;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getCode() {
        return this.code;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getScore() {
        return this.score;
    }

    public Date getExpireAt() {
        return this.expireAt;
    }

    public int getTotal() {
        return this.total;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setExpireAt(Date expireAt) {
        this.expireAt = expireAt;
    }
}
