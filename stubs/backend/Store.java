package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The back end's users and their tokens, in memory for the life of the JVM, seeded from seed/users.json.
 */
public class Store {

    public static class User {
        public int id;
        public String loginName;
        /** the MD5 hex digest of the password, as the app sends it */
        public String pwd;
        public String nickName;
        public String imgUrl;
        /** 0 保密, 1 男, 2 女 */
        public int gender;
        public String email;
        public String mobile;
        public String fixedTelephone;
        public String qqCode;
        public String weixinCode;
        public String positionName;
        /** CREATE_NOTE, CREATE_MEETING, CREATE_EMAIL */
        public List<String> permissions = new ArrayList<String>();
        /** third-party sign-in: the platform type ("0" 微信, "1" 新浪, "2" QQ) and its openId */
        public String openType;
        public String openId;
        /** unread messages shown in the personal centre */
        public int unread;
    }

    private static final List<User> users = new ArrayList<User>();
    private static final Map<String, User> tokens = new HashMap<String, User>();

    static {
        List<User> seeded = BackendServer.seed("users", new TypeToken<List<User>>() { }.getType());
        for (User user : seeded) {
            add(user);
        }
    }

    public static synchronized List<User> users() {
        return new ArrayList<User>(users);
    }

    /** Keeps the user, giving it the next id when it has none. */
    public static synchronized User add(User user) {
        if (user.id == 0) {
            user.id = users.isEmpty() ? 1 : users.get(users.size() - 1).id + 1;
        }
        if (user.permissions == null) {
            user.permissions = new ArrayList<String>();
        }
        users.add(user);
        return user;
    }

    public static synchronized User userById(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    public static synchronized User userByLoginName(String loginName) {
        for (User user : users) {
            if (loginName.equals(user.loginName)) {
                return user;
            }
        }
        return null;
    }

    public static synchronized User userByOpenId(String openType, String openId) {
        for (User user : users) {
            if (openId.equals(user.openId) && openType.equals(user.openType)) {
                return user;
            }
        }
        return null;
    }

    public static synchronized User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** A new token for the user; earlier ones stay valid. */
    public static synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }
}
