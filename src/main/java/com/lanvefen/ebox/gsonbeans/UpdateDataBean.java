/*
 * Carries one batch of update data: a maximum version, a return code and seven lists of entry
 * classes. Each entry class has one converter that passes every field to the setter of a new model
 * object: boxes become Book, goods BookDetail, tags Reminder, classes Highlight, good-tag links
 * Annotation, images Shelf and brands Bookmark. The converters read only their own entry's fields,
 * keep no shared state and can be called in any order.
 */
package com.lanvefen.ebox.gsonbeans;

import com.lanvefen.ebox.model2.Book;
import com.lanvefen.ebox.model2.Bookmark;
import com.lanvefen.ebox.model2.BookDetail;
import com.lanvefen.ebox.model2.Highlight;
import com.lanvefen.ebox.model2.Annotation;
import com.lanvefen.ebox.model2.Shelf;
import com.lanvefen.ebox.model2.Reminder;

import java.sql.Timestamp;
import java.util.List;

public class UpdateDataBean {

    /**
     * maxversion starts at 0, but none of the seven lists has an initialiser, so each stays null
     * until assigned and must be null-checked before iterating.
     */
    public int maxversion=0;
    public String retcode="";
    public List<GsonBoxBean> boxes;
    public List<GsonGoodBean> goods;
    public List<GsonTagBean> tags;
    public List<GsonGoodClassBean> gclasses;
    public List<GsonGoodTagBean> gtags;
    public List<GsonImgBean> imgs;
    public List<GsonBrandBean> brands;

    //cloud boxbean to local
    public static class GsonBoxBean {
        /**
         * No default value, so ctime is null until assigned, and toBoxBean then passes null to
         * setCtime.
         */
        public Timestamp ctime;

        public String uniqid = "",qrcode="",bname="",bdesc="",parentuniqid="",bimg="";
        /**
         * Every entry class in this file defaults commited to 1 and deleted to 0, so an entry
         * whose flags are never set converts with those values.
         */
        public int gcount=0,parentid=0,bsecurity=0,commited=1,deleted=0;


        /**
         * Builds a fresh Book from all twelve fields. The parent is given both as the numeric
         * parentid and as the parentuniqid string, and neither value is checked or converted.
         */
        public Book toBoxBean(){
            Book bb=new Book();
            bb.setUniqid(uniqid);
            bb.setQrcode(qrcode);
            bb.setParentid(parentid);
            bb.setParentUniqId(parentuniqid);
            bb.setBname(bname);
            bb.setGcount(gcount);
            bb.setBdesc(bdesc);
            bb.setBimg(bimg);
            bb.setBsecurity(bsecurity);
            bb.setCommited(commited);
            bb.setDeleted(deleted);
            bb.setCtime(ctime);
            return bb;
        }

    }

    //cloud goodbean to local
    public static class GsonGoodBean {

        /**
         * Dates such as expiredate and expalerttime are kept as strings and passed through
         * unparsed; only ctime and gbuytime are Timestamps.
         */
        public String uniqid="", gname="", gbarcode="", gimg1="", gimg2="",
                gimg3="", gimg4="", expiredate="", gdesc="", gbrand="", boxuniqid="",
                classuniqid="", branduniqid="",expalerttime="";
        public float gprice=0;
        public int commited=1,deleted=0,boxid=0, classid=0, gcount=0, brandid=0,
                expalerteveryday=0, expalertday=0,expiredalert=0;
        /**
         * Both Timestamps have no default and reach the setters as null when unassigned.
         */
        public Timestamp ctime,gbuytime;

        /**
         * Passes each of the 26 fields unchanged to a new BookDetail. Box, class and brand links
         * are each given as both an int id and a uniqid string.
         */
        public BookDetail toGoodBean() {
            BookDetail gb = new BookDetail();
            gb.setUniqId(uniqid);
            gb.setBoxid(boxid);
            gb.setBoxUniqId(boxuniqid);
            gb.setClassid(classid);
            gb.setClassUniqId(classuniqid);
            gb.setGname(gname);
            gb.setGprice(gprice);
            gb.setGbuytime(gbuytime);
            gb.setGbarcode(gbarcode);
            gb.setGcount(gcount);
            gb.setGbrand(gbrand);
            gb.setBrandid(brandid);
            gb.setBranduniqid(branduniqid);
            gb.setGdesc(gdesc);
            gb.setGimg1(gimg1);
            gb.setGimg2(gimg2);
            gb.setGimg3(gimg3);
            gb.setGimg4(gimg4);
            gb.setExpiredate(expiredate);
            gb.setExpiredalert(expiredalert);
            gb.setExpalertday(expalertday);
            gb.setExpalerteveryday(expalerteveryday);
            gb.setExpalerttime(expalerttime);
            gb.setCommited(commited);
            gb.setDeleted(deleted);
            gb.setCtime(ctime);
            return gb;
        }
    }

    /**
     * Here commited and deleted are short, whereas the box, good and brand entries declare them as
     * int.
     */
    public static class GsonTagBean {
        public Timestamp ctime;
        public String uniqid = "",tagname="";
        public short commited=1,deleted=0;

        /**
         * Builds a new Reminder from the five fields, in the same way as the other converters.
         */
        public Reminder toTagBean(){
            Reminder tb=new Reminder();
            tb.setUniqid(uniqid);
            tb.setTagname(tagname);
            tb.setCommited(commited);
            tb.setDeleted(deleted);
            tb.setCtime(ctime);
            return tb;
        }
    }

    public static class GsonGoodClassBean {
        public Timestamp ctime;
        public String uniqid="", pntuniqid="",clsname="";
        /**
         * The parent is held both as pntid and as pntuniqid, and toGoodClassBean passes both on
         * unchanged.
         */
        public int pntid=0,gcount=0;
        public short commited=1,deleted=0;

        public Highlight toGoodClassBean(){
            Highlight gcb=new Highlight();
            gcb.setUniqid(uniqid);
            gcb.setPntuniqid(pntuniqid);
            gcb.setPntid(pntid);
            gcb.setClsname(clsname);
            gcb.setGcount(gcount);
            gcb.setCommited(commited);
            gcb.setDeleted(deleted);
            gcb.setCtime(ctime);
            return gcb;
        }
    }

    public static class GsonGoodTagBean {
        public Timestamp ctime;

        public String uniqid = "", guniqid = "",taguniqid="";
        /**
         * deleted is an int here, while commited is a short, so the converter has to narrow
         * deleted.
         */
        public int gid=0,tagid=0,deleted=0;
        public short commited=1;

        public Annotation toGoodTagBean(){
            Annotation gtb=new Annotation();
            gtb.setUniqid(uniqid);
            gtb.setGid(gid);
            gtb.setTagid(tagid);
            gtb.setGuniqid(guniqid);
            gtb.setTaguniqid(taguniqid);
            gtb.setCommited(commited);
            // The (short) cast keeps only the low 16 bits, so 1 stays 1 but 65537 would become 1.
            gtb.setDeleted((short) deleted);
            gtb.setCtime(ctime);
            return gtb;
        }
    }

    //cloud Imgs
    public static class GsonImgBean {
        public Timestamp ctime;
        public String uniqid = "",relateduniqid="",imgmd5="";
        public int imgsize=0,imgorder=0;
        /**
         * All four are short, with defaults 0, 1, 0 and 0 in declaration order.
         */
        public short imgtype=0,commited=1,deleted=0,isprimary=0;

        /**
         * Builds a new Shelf from all ten fields, including the md5 string, size, order and
         * primary flag.
         */
        public Shelf toImgBean(){
            Shelf ib=new Shelf();
            ib.setUniqid(uniqid);
            ib.setImgtype(imgtype);
            ib.setRelateduniqid(relateduniqid);
            ib.setImgsize(imgsize);
            ib.setImgmd5(imgmd5);
            ib.setImgorder(imgorder);
            ib.setIsprimary(isprimary);
            ib.setCommited(commited);
            ib.setDeleted(deleted);
            ib.setCtime(ctime);
            return ib;
        }

    }

    //cloud Brands
    public static class GsonBrandBean {
        public Timestamp ctime;
        /**
         * Two name strings and a pinyin string are kept side by side, and each is passed to its
         * own setter.
         */
        public String uniqid = "",bname="",bname1="",bpinyin="";
        public int commited=1,deleted=0;

        /**
         * Builds a new Bookmark from the seven fields and adds no defaults beyond those declared
         * above.
         */
        public Bookmark toBrandBean(){
            Bookmark bb=new Bookmark();
            bb.setUniqid(uniqid);
            bb.setBname(bname);
            bb.setBname1(bname1);
            bb.setBpinyin(bpinyin);
            bb.setCommited(commited);
            bb.setDeleted(deleted);
            bb.setCtime(ctime);
            return bb;
        }
    }


}
