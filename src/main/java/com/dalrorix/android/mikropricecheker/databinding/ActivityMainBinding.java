/*
 * Holds typed references to the root ConstraintLayout and the thirteen child views of the
 * activity_main layout. inflate builds the layout, optionally adds it to a parent and hands the
 * root to bind. bind resolves every view by its ID and builds the instance only when all of them
 * are found. Otherwise it throws with the name of the first missing ID. The constructor is
 * private, so every instance comes through bind with all fields non-null.
 */
package com.dalrorix.android.mikropricecheker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorix.android.mikropricecheker.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final EditText txtBarkod;

  @NonNull
  public final TextView txtEUR;

  @NonNull
  public final TextView txtEURFiyati;

  @NonNull
  public final TextView txtFiyatDegisimTarihi;

  @NonNull
  public final TextView txtMesaj;

  @NonNull
  public final TextView txtStokAdi;

  @NonNull
  public final TextView txtTL;

  @NonNull
  public final TextView txtTLFiyati;

  @NonNull
  public final TextView txtUSD;

  @NonNull
  public final TextView txtUSDFiyati;

  @NonNull
  public final TextView txtVersiyon;

  /**
   * Called only from bind after every lookup succeeded, so no argument reaches here as null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView imageView2, @NonNull EditText txtBarkod, @NonNull TextView txtEUR,
      @NonNull TextView txtEURFiyati, @NonNull TextView txtFiyatDegisimTarihi,
      @NonNull TextView txtMesaj, @NonNull TextView txtStokAdi, @NonNull TextView txtTL,
      @NonNull TextView txtTLFiyati, @NonNull TextView txtUSD, @NonNull TextView txtUSDFiyati,
      @NonNull TextView txtVersiyon) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.txtBarkod = txtBarkod;
    this.txtEUR = txtEUR;
    this.txtEURFiyati = txtEURFiyati;
    this.txtFiyatDegisimTarihi = txtFiyatDegisimTarihi;
    this.txtMesaj = txtMesaj;
    this.txtStokAdi = txtStokAdi;
    this.txtTL = txtTL;
    this.txtTLFiyati = txtTLFiyati;
    this.txtUSD = txtUSD;
    this.txtUSDFiyati = txtUSDFiyati;
    this.txtVersiyon = txtVersiyon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done explicitly below;
    // attachToParent true therefore needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names exactly the view that was
    // missing.
    int id;
    // Any null lookup breaks out of this labeled block past the return, landing on the throw
    // below; lookups run in declared order, so the first missing view is reported.
    missingId: {
      id = R.id.imageView;
      // Looks up the view with this ID under rootView; null means the layout lacks it.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.txtBarkod;
      EditText txtBarkod = ViewBindings.findChildViewById(rootView, id);
      if (txtBarkod == null) {
        break missingId;
      }

      id = R.id.txtEUR;
      TextView txtEUR = ViewBindings.findChildViewById(rootView, id);
      if (txtEUR == null) {
        break missingId;
      }

      id = R.id.txtEURFiyati;
      TextView txtEURFiyati = ViewBindings.findChildViewById(rootView, id);
      if (txtEURFiyati == null) {
        break missingId;
      }

      id = R.id.txtFiyatDegisimTarihi;
      TextView txtFiyatDegisimTarihi = ViewBindings.findChildViewById(rootView, id);
      if (txtFiyatDegisimTarihi == null) {
        break missingId;
      }

      id = R.id.txtMesaj;
      TextView txtMesaj = ViewBindings.findChildViewById(rootView, id);
      if (txtMesaj == null) {
        break missingId;
      }

      id = R.id.txtStokAdi;
      TextView txtStokAdi = ViewBindings.findChildViewById(rootView, id);
      if (txtStokAdi == null) {
        break missingId;
      }

      id = R.id.txtTL;
      TextView txtTL = ViewBindings.findChildViewById(rootView, id);
      if (txtTL == null) {
        break missingId;
      }

      id = R.id.txtTLFiyati;
      TextView txtTLFiyati = ViewBindings.findChildViewById(rootView, id);
      if (txtTLFiyati == null) {
        break missingId;
      }

      id = R.id.txtUSD;
      TextView txtUSD = ViewBindings.findChildViewById(rootView, id);
      if (txtUSD == null) {
        break missingId;
      }

      id = R.id.txtUSDFiyati;
      TextView txtUSDFiyati = ViewBindings.findChildViewById(rootView, id);
      if (txtUSDFiyati == null) {
        break missingId;
      }

      id = R.id.txtVersiyon;
      TextView txtVersiyon = ViewBindings.findChildViewById(rootView, id);
      if (txtVersiyon == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, imageView, imageView2, txtBarkod,
          txtEUR, txtEURFiyati, txtFiyatDegisimTarihi, txtMesaj, txtStokAdi, txtTL, txtTLFiyati,
          txtUSD, txtUSDFiyati, txtVersiyon);
    }
    // E.g. if txtMesaj is absent, id is R.id.txtMesaj and the message ends with its full resource
    // name, ending in id/txtMesaj.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
