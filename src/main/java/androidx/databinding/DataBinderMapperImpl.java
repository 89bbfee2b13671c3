/*
 * Answers each binding lookup by asking an ordered list of mappers and returning the first hit: a
 * non-null binding or name, or a non-zero layout id. The constructor builds the list once, depth
 * first from the app module's mapper. That mapper is therefore asked before its dependencies.
 */
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app-level mapper that DataBindingUtil starts from. It holds the app module's mapper
 * (com.seltevo.daelimlogisapp.DataBinderMapperImpl) and every mapper that one lists through
 * collectDependencies, and asks them in turn.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Set.add returns false for a class already here. That ends the recursion, so shared or circular
   * dependencies are added once.
   */
  private final Set<Class<? extends DataBinderMapper>> mExistingMappers = new HashSet<Class<? extends DataBinderMapper>>();

  private final List<DataBinderMapper> mMappers = new ArrayList<DataBinderMapper>();

  DataBinderMapperImpl() {
    // The constructor is package-private, so only code in androidx.databinding can create this
    // mapper.
    addMapper(new com.seltevo.daelimlogisapp.DataBinderMapperImpl());
  }

  /**
   * Adds the mapper and, depth first, its dependencies; a mapper class already added is skipped.
   */
  private void addMapper(DataBinderMapper mapper) {
    Class<? extends DataBinderMapper> mapperClass = mapper.getClass();
    // A dependency is added right after its parent, before the parent's next dependency.
    if (mExistingMappers.add(mapperClass)) {
      mMappers.add(mapper);
      final List<DataBinderMapper> dependencies = mapper.collectDependencies();
      if (dependencies != null) {
        for (DataBinderMapper dependency : dependencies) {
          addMapper(dependency);
        }
      }
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (DataBinderMapper mapper : mMappers) {
      int result = mapper.getLayoutId(tag);
      // A result of 0 means the mapper does not know the tag, so the next mapper is asked.
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    for (DataBinderMapper mapper : mMappers) {
      String result = mapper.convertBrIdToString(id);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The result is a copy, so a caller cannot change the list this mapper asks.
    return new ArrayList<DataBinderMapper>(mMappers);
  }
}
