package unnamed;

/**
 * Continuation that resumes ResultSource.invokeResult with the stored result.
 */
public final class ResultContinuation extends ContinuationFrame
{
	public final ResultSource owner;
	
	public Object result;
	
	public int state;

	public ResultContinuation(ResultSource owner, ContinuationFrame completion)
	{
		super(completion);

		this.owner = owner;
	}
	
	@Override
	public final Object resumeStep(Object result)
	{
		// The result is stored before invoking, so invokeResult can read it from this frame.
		this.result = result;
		// Sets the resume flag in the state
		this.state |= 0x80000000;
		
		// Passes this frame so invokeResult sees the stored result and the flag.
		return ResultSource.invokeResult(owner, this);
	}
}
