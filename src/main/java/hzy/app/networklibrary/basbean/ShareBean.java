/*
 * Describes one share or action entry through three values: its display text, an int type code and
 * an int image value. All three are set through plain setters and default to null and 0. The TYPE_
 * constants supply codes 1 through 31, and the class itself never checks that type holds one of
 * them.
 */
package hzy.app.networklibrary.basbean;

public class ShareBean {

    /**
     * Each constant is a distinct number, counting up from 1 with no gaps. As static final int
     * values they are inlined into calling code at compile time, so renumbering one means
     * recompiling every user.
     */
    public final static int TYPE_HAOYOU = 1;
    public final static int TYPE_PENGYOUQUAN = 2;
    public final static int TYPE_WEIXINHAOYOU = 3;
    public final static int TYPE_QQ = 4;
    public final static int TYPE_QQ_ZONE = 5;
    public final static int TYPE_WEIBO = 6;
    public final static int TYPE_SHOUCANG = 7;
    public final static int TYPE_COPY_URL = 8;
    public final static int TYPE_ZHUANFA = 9;
    public final static int TYPE_BUGANXINGQU = 10;
    public final static int TYPE_FASIXIN = 11;
    public final static int TYPE_JUBAO = 12;
    public final static int TYPE_LAHEI = 13;
    public final static int TYPE_DELETE = 14;
    public final static int TYPE_ZHIDING=15;
    public final static int TYPE_CARE=16;
    public final static int TYPE_SAVE=17;
    public final static int TYPE_SHANGREMEN=18;
    public final static int TYPE_FAMANGHE=19;
    public final static int TYPE_ZENGMANGHE=20;
    public final static int TYPE_SHANGJINLI=21;



    private String text;
    private int type;//1好友，2朋友圈，3微信好友，4qq，5qq空间 6微博，7收藏，8复制链接，9转发，10不感兴趣，11发私信，12举报， 13拉黑，14删除
    /**
     * This is a plain int with no lookup or check here, so it reads 0 until setImgResource assigns
     * it.
     */
    private int imgResource;

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This second block continues the numbering from 22 to 31, so a new code needs 32 or above to
     * stay distinct from all earlier ones.
     */
    public final static int TYPE_ZHIBO_QINGPING=22;
    public final static int TYPE_ZHIBO_TUICHU=23;
    public final static int TYPE_ZHIBO_SHANGPIN=24;
    public final static int TYPE_ZHIBO_QIEHUAN=25;
    public final static int TYPE_ZHIBO_MEIYAN=26;
    public final static int TYPE_ZHIBO_YINXIAO=27;
    public final static int TYPE_ZHIBO_ZHUBO_DENGJI=28;
    public final static int TYPE_ZHIBO_JINGYIN=29;
    public final static int TYPE_ZHIBO_LIWU_TEXIAO=30;
    public final static int TYPE_ZHIBO_GUANLIYUAN_LIST=31;

}
