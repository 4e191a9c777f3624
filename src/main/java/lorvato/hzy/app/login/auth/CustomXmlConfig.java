package lorvato.hzy.app.login.auth;

/**
 * 使用开发者自定义的xml配置UI
 */
public class CustomXmlConfig extends BaseUIConfig {
}
