/*
 * An EvalResult subclass for this package in which every override only delegates to the matching
 * superclass setter. It lets engine code fill in a result's data, text, error, token ID, type,
 * last flag and recording path.
 */
package com.lanvatia.aiengine.inner;

import com.lanvatia.aiengine.EvalResult;

class InnerEvalResult extends EvalResult {
  public InnerEvalResult() {}

  @Override
  public void setData(byte[] data) {
    super.setData(data);
  }

  @Override
  public void setIsLast(boolean isLast) {
    super.setIsLast(isLast);
  }

  @Override
  public void setRecFilePath(String recFilePath) {
    super.setRecFilePath(recFilePath);
  }

  @Override
  public void setText(String text) {
    super.setText(text);
  }

  @Override
  public void setTextAsError(int errAsInt, String text) {
    super.setTextAsError(errAsInt, text);
  }

  @Override
  public void setTokenId(String tokenId) {
    super.setTokenId(tokenId);
  }

  @Override
  public void setType(Type type) {
    super.setType(type);
  }
}
