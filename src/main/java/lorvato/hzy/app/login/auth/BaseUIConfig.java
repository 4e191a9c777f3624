package lorvato.hzy.app.login.auth;

/**
 * UI配置基类
 */
public abstract class BaseUIConfig {
}
