package com.google.checkout.sdk;

/**
 * An exception object that informs the developer about what went wrong in the
 * checkout process.
 **/
public class CheckoutException extends RuntimeException {
  /**
   * Fixed serialization id; changing it makes previously serialized instances of this exception
   * unreadable.
   */
  private static final long serialVersionUID = 4200875993608718694L;

  public CheckoutException(Throwable e) {
    super(e);
  }

  public CheckoutException(String msg, Throwable e) {
    super(msg, e);
  }

  public CheckoutException(String msg) {
    super(msg);
  }

  public CheckoutException() {
    super();
  }
}
