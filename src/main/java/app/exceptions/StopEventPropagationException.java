/*
 * Unchecked exception that carries the ActionEvent it was built with and hands it back unchanged
 * through getEvent, with no message or cause.
 */
package app.exceptions;

import javax.faces.event.ActionEvent;

public class StopEventPropagationException extends RuntimeException
{
    private static final long serialVersionUID = 525060181617141841L;
    private final ActionEvent event;

    public StopEventPropagationException(ActionEvent event)
    {
        this.event = event;
    }

    public ActionEvent getEvent()
    {
        return event;
    }
}
