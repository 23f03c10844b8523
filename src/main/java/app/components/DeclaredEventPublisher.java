package app.components;

import com.google.firebase.components.DependencyException;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;

import java.util.Set;

/**
 * Wraps another publisher and forwards an event only when its type is in the declared set. Any
 * other event throws a DependencyException that names the event, and the delegate never sees it.
 */
final class DeclaredEventPublisher implements Publisher {

    private final Set declaredEvents;
    private final Publisher delegate;

    public DeclaredEventPublisher(Set eventTypes, Publisher publisher) {
        declaredEvents = eventTypes;
        delegate = publisher;
    }

    @Override public final void publish(Event event) {
        Class type = event.getType();
        // Matching uses the exact Class through Set.contains, so a subtype of a declared type is
        // rejected unless it is declared too.
        if (!declaredEvents.contains(type)) {
            throw new DependencyException(
                    String.format("Attempting to publish an undeclared event %s.", event));
        }

        delegate.publish(event);
    }

}
