package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ConstantFactory implements ComponentFactory {

    public final Object instance;

    public ConstantFactory(Object applicationContext, int activityList) {
        instance = applicationContext;
    }

    /**
     * Every call returns the same stored object; the container argument is ignored.
     */
    @Override public final Object create(ComponentContainer dispatcherQueue) {
        return instance;
    }

}
