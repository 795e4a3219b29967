/*
 * Lists the sign-in providers; GOOGLE is the only value.
 */
package auth.signin;

public enum ProviderType {
  GOOGLE
}
