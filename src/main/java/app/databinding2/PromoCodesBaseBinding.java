/*
 * Declares typed fields for a promo-code screen: a card with an input, a clear button and an apply
 * text, plus a list area with a RecyclerView and a separate layout for when no codes are shown. It
 * only stores views passed to its protected constructor. PromoCodesBinding supplies them from its
 * mapped array.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public abstract class PromoCodesBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardCode;

  @NonNull
  public final AppCompatTextView applyButton;

  @NonNull
  public final AppCompatEditText promoCodeInput;

  @NonNull
  public final AppCompatImageButton clearCodeButton;

  @NonNull
  public final AppCompatTextView availableOffersText;

  @NonNull
  public final AppCompatTextView invalidPromoCodeText;

  @NonNull
  public final LinearLayoutCompat noPromoCodesLayout;

  @NonNull
  public final AppCompatTextView oopsNoPromoCodesText;

  @NonNull
  public final LinearLayoutCompat promoCodesLayout;

  @NonNull
  public final RecyclerView promoCodesList;

  /**
   * Parameters are grouped by widget type rather than in field order. Callers must therefore match
   * by position: for example, the seventh view argument is applyButton, not the second.
   */
  protected PromoCodesBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardCode, AppCompatEditText promoCodeInput,
      AppCompatImageButton clearCodeButton, LinearLayoutCompat noPromoCodesLayout,
      LinearLayoutCompat promoCodesLayout, RecyclerView promoCodesList,
      AppCompatTextView applyButton, AppCompatTextView availableOffersText,
      AppCompatTextView invalidPromoCodeText, AppCompatTextView oopsNoPromoCodesText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardCode = cardCode;
    this.promoCodeInput = promoCodeInput;
    this.clearCodeButton = clearCodeButton;
    this.noPromoCodesLayout = noPromoCodesLayout;
    this.promoCodesLayout = promoCodesLayout;
    this.promoCodesList = promoCodesList;
    this.applyButton = applyButton;
    this.availableOffersText = availableOffersText;
    this.invalidPromoCodeText = invalidPromoCodeText;
    this.oopsNoPromoCodesText = oopsNoPromoCodesText;
  }
}
