/*
 * Wraps a database with the one VideoDownloadBeanDao. The DAO is built from a per-session copy of
 * the config the master registered and is registered for VideoDownloadBean, so generic session
 * calls reach it.
 */
package app.db;

import com.norvetec.tiboshi.bean.VideoDownloadBean;
import com.norvetec.tiboshi.dao.VideoDownloadBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoDownloadDaoSession extends AbstractDaoSession {

    public final DaoConfig videoDownloadBeanDaoConfig;

    public final VideoDownloadBeanDao videoDownloadBeanDao;

    public VideoDownloadDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope. The map must hold the config that
        // VideoDownloadDaoMaster registered.
        videoDownloadBeanDaoConfig = daoConfigMap.get(VideoDownloadBeanDao.class).clone();
        videoDownloadBeanDaoConfig.initIdentityScope(type);

        videoDownloadBeanDao = new VideoDownloadBeanDao(videoDownloadBeanDaoConfig, this);

        registerDao(VideoDownloadBean.class, videoDownloadBeanDao);
    }
    
    public void clearCache() {
        // Empties this session's entity cache so later loads build fresh objects from the
        // database.
        videoDownloadBeanDaoConfig.clearIdentityScope();
    }

    public VideoDownloadBeanDao getVideoDownloadBeanDao() {
        return videoDownloadBeanDao;
    }

}
