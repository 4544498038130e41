/*
 * Holds typed references to the root ConstraintLayout of the activity_setting layout, its save
 * button and its six text fields. inflate builds the layout, optionally adds it to a parent, then
 * bind resolves each view by ID in a fixed order. bind returns an instance only when all seven
 * views exist, otherwise it throws naming the first missing ID.
 */
package com.dalrorix.android.mikropricecheker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorix.android.mikropricecheker.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnKaydet;

  @NonNull
  public final EditText txtIpAdresi;

  @NonNull
  public final EditText txtKullaniciAdi;

  @NonNull
  public final EditText txtPort;

  @NonNull
  public final EditText txtSifre;

  @NonNull
  public final EditText txtSirket;

  @NonNull
  public final EditText txtSqlInstance;

  /**
   * Private; reached only from bind once every view was found.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnKaydet,
      @NonNull EditText txtIpAdresi, @NonNull EditText txtKullaniciAdi, @NonNull EditText txtPort,
      @NonNull EditText txtSifre, @NonNull EditText txtSirket, @NonNull EditText txtSqlInstance) {
    this.rootView = rootView;
    this.btnKaydet = btnKaydet;
    this.txtIpAdresi = txtIpAdresi;
    this.txtKullaniciAdi = txtKullaniciAdi;
    this.txtPort = txtPort;
    this.txtSifre = txtSifre;
    this.txtSirket = txtSirket;
    this.txtSqlInstance = txtSqlInstance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the parent must be non-null, since
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error below can name it.
    int id;
    // A null from any lookup breaks here and skips the return, so the method either returns a
    // complete binding or throws.
    missingId: {
      id = R.id.btnKaydet;
      Button btnKaydet = ViewBindings.findChildViewById(rootView, id);
      if (btnKaydet == null) {
        break missingId;
      }

      id = R.id.txtIpAdresi;
      EditText txtIpAdresi = ViewBindings.findChildViewById(rootView, id);
      if (txtIpAdresi == null) {
        break missingId;
      }

      id = R.id.txtKullaniciAdi;
      EditText txtKullaniciAdi = ViewBindings.findChildViewById(rootView, id);
      if (txtKullaniciAdi == null) {
        break missingId;
      }

      id = R.id.txtPort;
      EditText txtPort = ViewBindings.findChildViewById(rootView, id);
      if (txtPort == null) {
        break missingId;
      }

      id = R.id.txtSifre;
      EditText txtSifre = ViewBindings.findChildViewById(rootView, id);
      if (txtSifre == null) {
        break missingId;
      }

      id = R.id.txtSirket;
      EditText txtSirket = ViewBindings.findChildViewById(rootView, id);
      if (txtSirket == null) {
        break missingId;
      }

      id = R.id.txtSqlInstance;
      EditText txtSqlInstance = ViewBindings.findChildViewById(rootView, id);
      if (txtSqlInstance == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivitySettingBinding((ConstraintLayout) rootView, btnKaydet, txtIpAdresi,
          txtKullaniciAdi, txtPort, txtSifre, txtSirket, txtSqlInstance);
    }
    // E.g. a layout without txtPort reports the full resource name ending in id/txtPort in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
