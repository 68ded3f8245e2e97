/*
 * A matchable token: tests a value, exposes its text, supplies a Token.
 */
package app.net.token;

/**
 * 可在逗号分隔列表中匹配的标记
 */
public interface Token {
    boolean containsToken(String value);

    String getToken();

    Token provide();
}
