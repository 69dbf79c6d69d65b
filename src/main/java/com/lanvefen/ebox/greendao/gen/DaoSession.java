package com.lanvefen.ebox.greendao.gen;

import com.lanvefen.ebox.model2.Annotation;
import com.lanvefen.ebox.model2.Book;
import com.lanvefen.ebox.model2.BookDetail;
import com.lanvefen.ebox.model2.Bookmark;
import com.lanvefen.ebox.model2.Highlight;
import com.lanvefen.ebox.model2.Reminder;
import com.lanvefen.ebox.model2.Shelf;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO for each of the seven tables.
 */
public class DaoSession extends AbstractDaoSession {

    private final BoxBeanDao boxBeanDao;
    private final GoodBeanDao goodBeanDao;
    private final GoodClassBeanDao goodClassBeanDao;
    private final TagBeanDao tagBeanDao;
    private final GoodTagBeanDao goodTagBeanDao;
    private final BrandBeanDao brandBeanDao;
    private final ImgBeanDao imgBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        boxBeanDao = new BoxBeanDao(config(daoConfigMap, BoxBeanDao.class, type), this);
        goodBeanDao = new GoodBeanDao(config(daoConfigMap, GoodBeanDao.class, type), this);
        goodClassBeanDao = new GoodClassBeanDao(config(daoConfigMap, GoodClassBeanDao.class, type), this);
        tagBeanDao = new TagBeanDao(config(daoConfigMap, TagBeanDao.class, type), this);
        goodTagBeanDao = new GoodTagBeanDao(config(daoConfigMap, GoodTagBeanDao.class, type), this);
        brandBeanDao = new BrandBeanDao(config(daoConfigMap, BrandBeanDao.class, type), this);
        imgBeanDao = new ImgBeanDao(config(daoConfigMap, ImgBeanDao.class, type), this);

        registerDao(Book.class, boxBeanDao);
        registerDao(BookDetail.class, goodBeanDao);
        registerDao(Highlight.class, goodClassBeanDao);
        registerDao(Reminder.class, tagBeanDao);
        registerDao(Annotation.class, goodTagBeanDao);
        registerDao(Bookmark.class, brandBeanDao);
        registerDao(Shelf.class, imgBeanDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public BoxBeanDao getBoxBeanDao() {
        return boxBeanDao;
    }

    public GoodBeanDao getGoodBeanDao() {
        return goodBeanDao;
    }

    public GoodClassBeanDao getGoodClassBeanDao() {
        return goodClassBeanDao;
    }

    public TagBeanDao getTagBeanDao() {
        return tagBeanDao;
    }

    public GoodTagBeanDao getGoodTagBeanDao() {
        return goodTagBeanDao;
    }

    public BrandBeanDao getBrandBeanDao() {
        return brandBeanDao;
    }

    public ImgBeanDao getImgBeanDao() {
        return imgBeanDao;
    }
}
