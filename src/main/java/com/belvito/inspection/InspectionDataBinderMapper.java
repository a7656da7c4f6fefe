/*
 * Chooses the binding class for an inflated layout from its resource id and root-view tag, for
 * five layouts. The static layoutIds table turns each layout resource id into a local constant
 * from 1 to 5. getDataBinder switches on that constant and builds the binding only if the view's
 * tag is the expected string, while getLayoutId maps tag strings back to resource ids.
 * convertBrIdToString names the binding variable ids, and collectDependencies returns the
 * base-adapters mapper as this mapper's one dependency.
 */
package com.belvito.inspection;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvito.inspection.databinding.CaseCardBindingImpl;
import com.belvito.inspection.databinding.CaseDetailsBindingImpl;
import com.belvito.inspection.databinding.DemoLayoutBinding;
import com.belvito.inspection.databinding.FragCaseDetailsBinding;
import com.belvito.inspection.databinding.FragCaseDetailsLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class InspectionDataBinderMapper extends DataBinderMapper {
  private static final int LAYOUT_DEMOLAYOUT = 1;

  private static final int LAYOUT_FRAGCASEDETAILS = 2;

  private static final int LAYOUT_FRAGCASEDETAILSLAYOUT = 3;

  private static final int LAYOUT_ITEMHISTORY = 4;

  private static final int LAYOUT_ITEMHISTORY2 = 5;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0 means
   * the layout is not handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    layoutIds.put(R.layout.demo_layout, LAYOUT_DEMOLAYOUT);
    layoutIds.put(R.layout.frag_casedetails, LAYOUT_FRAGCASEDETAILS);
    layoutIds.put(R.layout.frag_casedetails_layout, LAYOUT_FRAGCASEDETAILSLAYOUT);
    layoutIds.put(R.layout.item_history, LAYOUT_ITEMHISTORY);
    layoutIds.put(R.layout.item_history_2, LAYOUT_ITEMHISTORY2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.item_history gives 4, which builds CaseCardBindingImpl; an id not in the
    // table gives 0 and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout handled here must carry a tag; without one this throws rather than returning
      // null, because each case below decides only by comparing the tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one tag string and otherwise throws IllegalArgumentException quoting the
      // tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_DEMOLAYOUT: {
          if("layout/demo_layout_0".equals(tag)) {
            return new DemoLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for demo_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCASEDETAILS: {
          if("layout/frag_casedetails_0".equals(tag)) {
            return new FragCaseDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_casedetails is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCASEDETAILSLAYOUT: {
          if("layout/frag_casedetails_layout_0".equals(tag)) {
            return new FragCaseDetailsLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_casedetails_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORY: {
          if("layout/item_history_0".equals(tag)) {
            return new CaseCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORY2: {
          if("layout/item_history_2_0".equals(tag)) {
            return new CaseDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_history_2 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, which keeps views[0] below in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a handled layout only the first view's tag is checked, and a missing tag throws. None of
    // the five layouts is built from several views, so the result is null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // Each tag string here is the one the matching getDataBinder case accepts; adding a layout
    // needs an entry here, in layoutIds and in getDataBinder.
    switch(tag) {
      case "layout/demo_layout_0": return R.layout.demo_layout;
      case "layout/frag_casedetails_0": return R.layout.frag_casedetails;
      case "layout/frag_casedetails_layout_0": return R.layout.frag_casedetails_layout;
      case "layout/item_history_0": return R.layout.item_history;
      case "layout/item_history_2_0": return R.layout.item_history_2;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    switch(localId) {
      case BR._all: return "_all";
      // BR.caseData reports the name "case"; ids not listed give null.
      case BR.caseData: return "case";
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
