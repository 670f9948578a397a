package test;

/**
 * Sample reply data for LoginResponse.
 */
public class LoginData {

    /**
     * Has no fields, so it holds nothing from a reply.
     */
    public static class DataBean {
    }
}
