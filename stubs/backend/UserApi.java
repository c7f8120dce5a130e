/*
 * Maps the user URLs to handlers that read request parameters, change users kept in Store and
 * answer through ok, fail or needLogin. Each successful login, whether by loginName and password
 * digest or by openId, gets a new token from Store; an unknown openId first creates and stores a
 * user. A captcha is kept per phone number and must be requested before registration or a password
 * reset, which succeed only when it matches and then remove it. The profile handlers need the
 * token's user, while feedback also accepts a sender who is not logged in.
 */
package backend;

import backend.BackendServer.Request;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.currentUser;
import static backend.BackendServer.fail;
import static backend.BackendServer.needLogin;
import static backend.BackendServer.ok;

/**
 * The user endpoints: login (own account or third-party), captcha, registration and password reset, the
 * personal centre's unread count, profile changes, head images and feedback.
 * Seeded users (seed/users.json): 13800000001 / 123456 (张三, may create notes, meetings and mails)
 * and 13800000002 / 654321 (李四).
 */
public class UserApi {

    /** captchas sent, by phone: the SMS gateway's stand-in prints them and keeps them here */
    private static final Map<String, String> captchas = new HashMap<String, String>();
    private static final Random random = new Random();
    /** feedback received: the sender's user id (0 when not logged in) and the text */
    private static final List<String[]> feedbacks = new ArrayList<String[]>();

    static void register(BackendServer server) {
        server.on("/user/login.html", UserApi::login);
        server.on("/login.html", UserApi::login);
        server.on("/getCaptcha.html", UserApi::captcha);
        server.on("/register.html", UserApi::registerUser);
        server.on("/resetPwd.html", UserApi::resetPwd);
        server.on("/user/my/unreadCount.html", UserApi::unreadCount);
        server.on("/my/modifyNickname.html", UserApi::modifyNickname);
        server.on("/my/modifyEmail.html", UserApi::modifyEmail);
        server.on("/my/modifyGender.html", UserApi::modifyGender);
        server.on("/my/modifyHead.html", UserApi::modifyHead);
        server.on("/user/my/modifyHead.html", UserApi::modifyHead);
        server.on("/my/uploadImg.html", UserApi::uploadImg);
        server.on("/user/my/uploadImg.html", UserApi::uploadImg);
        server.on("/user/modifyInfo.html", UserApi::modifyInfo);
        server.on("/upload.html", UserApi::upload);
        server.on("/feedback.html", UserApi::feedback);
    }

    /** The last captcha sent to the phone, or null. */
    public static synchronized String sentCaptcha(String phone) {
        return captchas.get(phone);
    }

    private static Object login(Request req) {
        User user;
        String openId = req.param("openId");
        if (!openId.isEmpty()) {
            user = Store.userByOpenId(req.param("type"), openId);
            if (user == null) {
                user = new User();
                user.openType = req.param("type");
                user.openId = openId;
                user.nickName = req.param("nickName");
                user.imgUrl = req.param("imgUrl");
                Store.add(user);
            }
        } else {
            String loginName = req.param("loginName");
            if (loginName.isEmpty()) {
                return fail("请输入用户名");
            }
            user = Store.userByLoginName(loginName);
            if (user == null) {
                return fail("用户不存在");
            }
            if (!req.param("pwd").equalsIgnoreCase(user.pwd)) {
                return fail("密码错误");
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("token", Store.newToken(user));
        data.put("userId", user.id);
        data.put("nickName", user.nickName);
        data.put("imgUrl", user.imgUrl);
        data.put("gender", user.gender);
        data.put("email", user.email);
        data.put("mobile", user.mobile);
        data.put("permissions", user.permissions);
        return ok(data);
    }

    private static Object captcha(Request req) {
        String phone = req.param("phone");
        if (phone.isEmpty()) {
            return fail("请输入手机号");
        }
        if ("0".equals(req.param("type")) && Store.userByLoginName(phone) != null) {
            return fail("该手机号已注册");
        }
        String captcha = String.format("%06d", random.nextInt(1000000));
        synchronized (UserApi.class) {
            captchas.put(phone, captcha);
        }
        System.out.println("backend: captcha for " + phone + ": " + captcha);
        return ok();
    }

    private static Object registerUser(Request req) {
        String phone = req.param("loginName");
        if (phone.isEmpty() || req.param("pwd").isEmpty()) {
            return fail("请把注册信息输入完整！");
        }
        if (!req.param("captcha").equals(sentCaptcha(phone))) {
            return fail("验证码错误");
        }
        if (Store.userByLoginName(phone) != null) {
            return fail("该手机号已注册");
        }
        User user = new User();
        user.loginName = phone;
        user.mobile = phone;
        user.pwd = req.param("pwd");
        user.nickName = phone;
        Store.add(user);
        synchronized (UserApi.class) {
            captchas.remove(phone);
        }
        return ok();
    }

    /** 忘记密码: the captcha sent to the phone sets the new password digest. */
    private static Object resetPwd(Request req) {
        String phone = req.param("loginName");
        if (phone.isEmpty() || req.param("pwd").isEmpty()) {
            return fail("请把信息输入完整！");
        }
        if (!req.param("captcha").equals(sentCaptcha(phone))) {
            return fail("验证码错误");
        }
        User user = Store.userByLoginName(phone);
        if (user == null) {
            return fail("用户不存在");
        }
        user.pwd = req.param("pwd");
        synchronized (UserApi.class) {
            captchas.remove(phone);
        }
        return ok();
    }

    private static Object unreadCount(Request req) {
        User user = currentUser(req);
        return user == null ? needLogin() : ok(user.unread);
    }

    private static Object modifyNickname(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        if (req.param("nickname").isEmpty()) {
            return fail("修改昵称不能为空");
        }
        user.nickName = req.param("nickname");
        return ok();
    }

    private static Object modifyEmail(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        if (!req.param("email").matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            return fail("邮箱格式不正确");
        }
        user.email = req.param("email");
        return ok();
    }

    private static Object modifyGender(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        int gender = req.intParam("gender", -1);
        if (gender < 0 || gender > 2) {
            return fail("性别不正确");
        }
        user.gender = gender;
        return ok();
    }

    private static Object modifyHead(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        if (req.param("head").isEmpty()) {
            return fail("请选择头像");
        }
        user.imgUrl = req.param("head");
        return ok(url(user.imgUrl));
    }

    /** The picture comes as Base64 text (JPEG); the answer is the URL it is served at. */
    private static Object uploadImg(Request req) throws Exception {
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(req.param("pic"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            return fail("图片上传失败");
        }
        return ok(url(BackendServer.saveFile(picture, "head.jpg")));
    }

    private static Object modifyInfo(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        String data = req.param("data");
        if (data.isEmpty()) {
            return fail("修改内容不能为空");
        }
        switch (req.param("type")) {
            case "e":
                user.email = data;
                break;
            case "f":
                user.fixedTelephone = data;
                break;
            case "q":
                user.qqCode = data;
                break;
            case "w":
                user.weixinCode = data;
                break;
            default:
                return fail("修改类型不正确");
        }
        return ok();
    }

    private static Object upload(Request req) {
        if (req.files.isEmpty()) {
            return fail("没有上传文件");
        }
        return ok(url(req.files.values().iterator().next().url));
    }

    /** Feedback is kept with its sender, who may be logged out. */
    private static Object feedback(Request req) {
        if (req.param("content").isEmpty()) {
            return fail("请输入反馈内容");
        }
        User user = currentUser(req);
        synchronized (UserApi.class) {
            feedbacks.add(new String[] { String.valueOf(user == null ? 0 : user.id), req.param("content") });
        }
        return ok();
    }

    private static Map<String, Object> url(String url) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("url", url);
        return data;
    }
}
