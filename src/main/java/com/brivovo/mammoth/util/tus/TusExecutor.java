package com.brivovo.mammoth.util.tus;

import java.io.IOException;

public abstract class TusExecutor {
  private int[] delays = new int[]{500, 1000, 2000, 3000};

  protected abstract void makeAttempt() throws ProtocolException, IOException;

  /**
   * Set the delays before retrying after an unsuccessful attempt.
   * By default it is 0.5s, 1s, 2s and 3s.
   *
   * @param delays In milliseconds
   */
  public void setDelays(int[] delays) {
    // An empty array means a single attempt with no retries.
    this.delays = delays;
  }

  /**
   * Get the delays before retrying after an unsuccessful attempt.
   * By default it is 0.5s, 1s, 2s and 3s.
   */
  public int[] getDelays() {
    return delays;
  }

  /**
   * With the default four delays, a failing upload gets at most five attempts; false only means a
   * wait was interrupted.
   */
  public boolean makeAttempts() throws ProtocolException, IOException {
    int i = -1;
    while (true) {
      i++;
      try {
        makeAttempt();
        return true;
      } catch (ProtocolException e) {
        // i counts the failures so far; once it reaches delays.length there is no delay left, and
        // the error is rethrown.
        if (!e.shouldRetry() || i >= delays.length) {
          throw e;
        }
      } catch (IOException e) {
        if (i >= delays.length) {
          throw e;
        }
      }

      try {
        Thread.sleep(delays[i]);
      } catch(InterruptedException e) {
        return false;
      }
    }
  }
}
